/*
 * Static pass-throughs to the ShortcutInfo.Builder constructor and setters, plus one that sets an
 * EditorInfo's accepted content MIME types. Each setter acts on the builder in place and discards
 * its chained return value. None of these methods builds the ShortcutInfo, so after applying
 * setters to the builder from createBuilder, the caller must still call build.
 */
package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

import java.util.Set;

/**
 * Wrapper class for Shortcut builder methods.
 */
public abstract class ShortcutBuilders
{
  /**
   * Assigns the field directly and replaces any earlier array. The editor then reports these MIME
   * types as the content kinds it accepts for commitContent.
   */
  public static void setContentMimeTypes(EditorInfo attribute, String[] contentMimeTypes)
  {
    attribute.contentMimeTypes = contentMimeTypes;
  }

  public static void setCategories(ShortcutInfo.Builder builder, Set<String> categories)
  {
    builder.setCategories(categories);
  }

  public static void setLongLabel(ShortcutInfo.Builder builder, CharSequence description)
  {
    builder.setLongLabel(description);
  }

  public static void setExtras(ShortcutInfo.Builder builder, PersistableBundle extras)
  {
    builder.setExtras(extras);
  }

  public static void setIcon(ShortcutInfo.Builder builder, Icon icon)
  {
    builder.setIcon(icon);
  }

  public static void setActivity(ShortcutInfo.Builder builder, ComponentName activity)
  {
    builder.setActivity(activity);
  }

  /**
   * The id names the shortcut. The returned builder is the object the setters below modify.
   */
  public static ShortcutInfo.Builder createBuilder(Context context, String id)
  {
    return new ShortcutInfo.Builder(context, id);
  }

  public static void setDisabledMessage(ShortcutInfo.Builder builder, CharSequence disabledMessage)
  {
    builder.setDisabledMessage(disabledMessage);
  }

  public static void setRank(ShortcutInfo.Builder builder, int rankOrder)
  {
    builder.setRank(rankOrder);
  }

  public static void noop()
  {

  }
}
