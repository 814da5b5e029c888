package app.zalmelor;

import android.view.View;
import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;
import com.orhanobut.dialogplus.DialogPlus;

import dialogtasks.DialogAnimationEndTask;

/**
 * Reacts to the end of an animation; mode 0 handles the player fragment, mode 1 a
 * SwipeRefreshLayout, and any other value a DialogPlus, each cast from target.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final int mode;
    public final Object target;

    public AnimationEndListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void handleEndAnimation(Animation animation) {
        DialogPlus dialogPlus = (DialogPlus) target;
        // The follow-up work is posted rather than run inline, so it happens after the animation
        // callback has returned.
        dialogPlus.k.post(new DialogAnimationEndTask(this, 0));
    }

    private void handleScaleAnimation(Animation animation) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) target;
        // While r is false a 150 ms animation is started on t, replacing whatever animation t had.
        if (!refreshLayout.r) {
            refreshLayout.A = new androidx.swiperefreshlayout.widget.g_2(refreshLayout, 2);
            refreshLayout.A.setDuration(150L);
            refreshLayout.t.a = null;
            refreshLayout.t.clearAnimation();
            refreshLayout.t.startAnimation(refreshLayout.A);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0: {
                handleRepeatAnimation(animation);
                break;
            }
            case 1: {
                handleScaleAnimation(animation);
                break;
            }
            default: {
                handleEndAnimation(animation);
                break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void handleRepeatAnimation(Animation animation) {
        // The view can already be gone by the time the animation ends, hence the null check.
        if (((PianoKeyboardPlayerFragment) this.target).getView() != null) {
            ((PianoKeyboardPlayerFragment) this.target).getView().setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
