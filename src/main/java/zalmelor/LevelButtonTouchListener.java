/*
 * Touch handler for a level button. It swaps the button's background between pressed and normal
 * drawables and, on release, tells the fragment which difficulty level was picked. The level comes
 * from the button's tag, so each button's tag text must exactly match a DifficultyLevel constant
 * name.
 */
package zalmelor;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.ui.fragments.playerfragments.KeyboardBeforeSongFragment;

public final class LevelButtonTouchListener implements View.OnTouchListener
{

  public final KeyboardBeforeSongFragment fragment;

  public LevelButtonTouchListener(KeyboardBeforeSongFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onTouch(View button, MotionEvent motionEvent)
  {

    final int action = motionEvent.getAction();

    KeyboardBeforeSongFragment frag = this.fragment;
    /*
     * Show the pressed background on down; on up restore it and select
     * the level named by the button's tag.
     */
    if (MotionEvent.ACTION_DOWN == action)
    {

      Resources res = frag.getResources();
      Drawable backgroundDown = res.getDrawable(R.drawable.before_button_background_pressed);

      button.setBackground(backgroundDown);

    }
    else if (MotionEvent.ACTION_UP == action)
    {
      Resources res = frag.getResources();
      Drawable backgroundUp = res.getDrawable(R.drawable.before_button_background);

      button.setBackground(backgroundUp);

      // valueOf throws IllegalArgumentException when the tag text matches no constant, and a null
      // tag throws NullPointerException. The selection fires on any ACTION_UP, even when the
      // finger was lifted outside the button, because no bounds check is made.
      frag.onClickLevelButton(button, DifficultyLevel.valueOf(button.getTag().toString()));
    }

    /* always consume the event */
    return true;
  }
}
