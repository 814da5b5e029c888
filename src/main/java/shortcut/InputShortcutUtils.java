/*
 * Static helpers: one picks the highest-ranked shortcut id from a list, and the other forwards
 * committed content to an input connection and returns whether it was accepted.
 */
package shortcut;

import android.content.pm.ShortcutInfo;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import java.util.List;

/**
 * Helpers for committing input content and picking shortcuts.
 */
public abstract class InputShortcutUtils
{
  /**
   * Rank starts at -1, so any rank of 0 or more wins. Only a strictly greater rank replaces the
   * pick, so ties keep the first: ranks 2, 5, 5 give the first rank-5 id. An empty list returns
   * null.
   */
  public static String findTopShortcutId(List<ShortcutInfo> shortcuts)
  {
    int rank = -1;
    String topShortcut = null;
    for (ShortcutInfo inputShortcut : shortcuts)
    {
      if (inputShortcut.getRank() > rank)
      {
        topShortcut = inputShortcut.getId();
        rank = inputShortcut.getRank();
      }
    }

    return topShortcut;
  }

  public static boolean commitContent(InputConnection connection, InputContentInfo inputContent, int flags, Bundle opts)
  {
    return connection.commitContent(inputContent, flags, opts);
  }
}
