/*
 * Runnable whose kind picks one tutorial action. 0 advances to the next step and performs it. 1
 * reports that the tutorial finished, when the activity interface is present. Any other value
 * fades out the welcome title and description, then advances and performs the next step.
 */
package zalmelor;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.callavex.piano.ui.fragments.playerfragments.TutorialFragment;

public final class TutorialRunnable implements Runnable
{

  public final int kind;
  public final TutorialFragment fragment;

  public TutorialRunnable(TutorialFragment fragment, int i)
  {
    this.kind = i;
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    switch (kind)
    {

      case 0:
        TutorialFragment frag = this.fragment;
        TutorialFragment.advanceStepFor(frag);
        TutorialFragment.performStepFor(frag);
        break;

      case 1:
        TutorialFragment frag2 = this.fragment;
        // When the interface is null, nothing is reported and the runnable simply ends.
        if (null != TutorialFragment.getGameActivityInterface(frag2))
        {
          TutorialFragment.getGameActivityInterface(frag2).onTutorialFinished();
        }
        break;

      default:
        // Each view gets its own animation instance. Both fade from full to zero opacity over 500
        // ms, and setFillAfter keeps the faded state once they end.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);

        animation.setDuration(500);
        animation.setFillAfter(true);

        Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
        animation2.setDuration(500);
        animation2.setFillAfter(true);

        TutorialFragment frag3 = this.fragment;
        // INVISIBLE, unlike GONE, keeps both views' layout space, so the surrounding layout does
        // not shift.
        TutorialFragment.getWelcomeTextView(frag3).setVisibility(View.INVISIBLE);
        TutorialFragment.getWelcomeTextViewDescription(frag3).setVisibility(View.INVISIBLE);

        TutorialFragment.getWelcomeTextViewDescription(frag3).startAnimation(animation);
        TutorialFragment.getWelcomeTextView(frag3).startAnimation(animation2);
        TutorialFragment.advanceStepFor(frag3);
        TutorialFragment.performStepFor(frag3);
    }
  }
}
