package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A {@link LayoutInflater} which will look in widget, webkit and app packages as well as
 * the conventional system default prefixes.
 */
public final class WidgetLayoutInflater extends LayoutInflater
{
  /**
   * Tried in this order; the first prefix that yields a view wins.
   */
  public static final String[] PACKAGE_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

  public WidgetLayoutInflater(Context context)
  {
    super(context);
  }

  @Override
  public LayoutInflater cloneInContext(Context newContext)
  {
    // The int argument is ignored; this builds the same inflater for the new context.
    return new WidgetLayoutInflater(newContext, 0);
  }

  @Override
  public View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException
  {
    View result = null;
    for (String prefix : PACKAGE_PREFIXES)
    {
      try
      {
        result = createView(name, prefix, attrs);
        if (null != result)
        {
          break;
        }
      }
      catch (ClassNotFoundException ignore)
      {
        // Just keep moving along.
      }
    }

    // If none of the prefixes gives a view, the default lookup runs, and its
    // ClassNotFoundException reaches the caller.
    return null == result ? super.onCreateView(name, attrs) : result;
  }

  public WidgetLayoutInflater(Context context, int ignored)
  {
    super(context);
  }
}
