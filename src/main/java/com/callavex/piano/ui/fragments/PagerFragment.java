/*
 * Hosts a tabbed ViewPager whose pages come from the subclass's getPages(), and manages the lucky
 * piano button drawn over it. onCreateView wires the pager and the tabs, looks up the button views
 * and builds two ObjectAnimators on innerFill: a looping pulse that draws attention and a one-shot
 * grow that luckyPianoClosed plays backwards. The lucky piano controller drives the button through
 * featureActivated and featureDeactivated. EventBus events received between onStart and onStop
 * recompute the pulse or reverse the grow. Visibility checks are posted through a WeakHandler on
 * the main looper, so they run on the UI thread after the current work.
 */
package com.callavex.piano.ui.fragments;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.badoo.mobile.util.WeakHandler;
import com.example.android.common.view.SlidingTabLayout;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.features.FeatureActivationListener;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoActivity;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.ui.adapters.PagerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PagerFragment extends BaseFragment implements
        FeatureActivationListener {

    protected ViewPager pager;

    protected SlidingTabLayout slidingTabLayout;

    private View luckyPianoButton;
    private View luckyPianoButtonLayout;
    private TextView innerFill;
    private TextView innerBorder;
    private ObjectAnimator luckyPianoAttentionAnimation;
    private ObjectAnimator luckyPianoCoverAnimation;
    private WeakHandler weakHandler;

    /**
     * Static accessors that hand this instance's private views, animators and handler to code
     * outside the instance. The set* variants replace the stored animator without cancelling the
     * old one.
     */
    public static View getLuckyPianoButton(PagerFragment fragment) {
        return fragment.luckyPianoButton;
    }

    public static View getLuckyPianoButtonLayout(PagerFragment fragment) {
        return fragment.luckyPianoButtonLayout;
    }

    public static TextView getInnerFill(PagerFragment fragment) {
        return fragment.innerFill;
    }

    public static ObjectAnimator getLuckyPianoAttentionAnimation(PagerFragment fragment) {
        return fragment.luckyPianoAttentionAnimation;
    }

    public static void setLuckyPianoAttentionAnimation(PagerFragment fragment, ObjectAnimator animation) {
        fragment.luckyPianoAttentionAnimation = animation;
    }

    /**
     * Static entry points to the private init methods. Each returns a new animator without storing
     * it, so callers must assign the result with the matching setter.
     */
    public static ObjectAnimator callInitLuckyPianoAttentionAnimation(PagerFragment fragment, ObjectAnimator oldAnimator) {
        return fragment.initLuckyPianoAttentionAnimation(oldAnimator);
    }

    public static ObjectAnimator getLuckyPianoCoverAnimation(PagerFragment fragment) {
        return fragment.luckyPianoCoverAnimation;
    }

    public static void setLuckyPianoCoverAnimation(PagerFragment fragment, ObjectAnimator animation) {
        fragment.luckyPianoCoverAnimation = animation;
    }

    public static ObjectAnimator callInitLuckyPianoCoverAnimation(PagerFragment fragment, ObjectAnimator oldAnimator) {
        return fragment.initLuckyPianoCoverAnimation(oldAnimator);
    }

    public static WeakHandler getWeakHandler(PagerFragment fragment) {
        return fragment.weakHandler;
    }

    /**
     * Shows and starts the pulse only when the button and innerFill exist, the lucky piano is not
     * currently visible, and the controller asks for attention. Any other combination hides
     * innerFill and cancels the pulse. Posting to the main-looper handler runs the check on the UI
     * thread.
     */
    private void checkIfLuckyPianoButtonNeedsAttention() {
        weakHandler.post(() -> {
            if (luckyPianoButton != null && innerFill != null &&
                    !GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().isLuckyPianoVisible() &&
                    GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().shouldGetAttention()) {
                innerFill.setVisibility(View.VISIBLE);
                luckyPianoAttentionAnimation.start();
            } else {
                innerFill.setVisibility(View.INVISIBLE);
                luckyPianoAttentionAnimation.cancel();
            }
        });
    }

    /**
     * Builds a pulse on innerFill's scale: 0.2 to 0.7 over 980 ms, then back in reverse, repeating
     * without end, so one grow-and-shrink cycle takes 1960 ms. The previous animator is cancelled
     * later on the main thread through the handler, not at once.
     */
    private ObjectAnimator initLuckyPianoAttentionAnimation(ObjectAnimator oldAnimator) {
        if (oldAnimator != null) {
            weakHandler.post(oldAnimator::cancel);
        }
        final ObjectAnimator attentionAnimation = ObjectAnimator.ofPropertyValuesHolder(innerFill,
                PropertyValuesHolder.ofFloat("scaleX", 0.2f, 0.7f),
                PropertyValuesHolder.ofFloat("scaleY", 0.2f, 0.7f));
        attentionAnimation.setDuration(980);
        attentionAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        attentionAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        return attentionAnimation;
    }

    /**
     * Builds a single run that scales innerFill from 0.2 up to densityFactor times
     * LuckyPianoGame's density scale, over 1580 ms. Unlike the pulse, the old animator is
     * cancelled at once on the calling thread.
     */
    private ObjectAnimator initLuckyPianoCoverAnimation(ObjectAnimator oldAnimator) {
        if (oldAnimator != null) {
            oldAnimator.cancel();
        }
        float densityFactor;
        // Tablets use 40 and phones 25; with a density scale of 1.0, a phone grows innerFill from
        // 0.2 to 25 times its size.
        if (getResources().getBoolean(R.bool.isTablet)) {
            densityFactor = 40;
        } else {
            densityFactor = 25;
        }
        final ObjectAnimator coverAnimation = ObjectAnimator.ofPropertyValuesHolder(innerFill,
                PropertyValuesHolder.ofFloat("scaleX", 0.2f, densityFactor * LuckyPianoGame.getDensityScale()),
                PropertyValuesHolder.ofFloat("scaleY", 0.2f, densityFactor * LuckyPianoGame.getDensityScale()));
        coverAnimation.setDuration(1580);
        coverAnimation.setRepeatCount(0);
        return coverAnimation;
    }

    /**
     * Subclasses may return another layout, but onCreateView expects it to contain the viewpager,
     * sliding_tabs, myFAB, lucky_piano_button_layout and the inner fill and border ids.
     */
    public int getLayout() {
        return R.layout.fragment_pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created first because the animator setup and the attention check below post to this
        // handler.
        weakHandler = new WeakHandler(Looper.getMainLooper());
        GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().addActivationListener(this);
        View view = inflater.inflate(getLayout(), container, false);
        final PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        // getPages() is called once each time the view is built. The adapter uses the child
        // fragment manager, so the pages are nested fragments of this one.
        adapter.setData(getPages());

        // Set up the ViewPager with the sections adapter.
        pager = view.findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new VipPageChangeListener(adapter));

        slidingTabLayout = view.findViewById(R.id.sliding_tabs);
        // Comes after setAdapter because the tab strip reads its tabs from the pager's adapter.
        slidingTabLayout.setViewPager(pager);
        luckyPianoButton = view.findViewById(R.id.myFAB);
        // The free play button is the activity's; this fragment's view is not attached yet.
        View freePlayButton = getActivity().findViewById(R.id.free_play_button);
        luckyPianoButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        luckyPianoButton.setOnClickListener(new LuckyPianoClickListener(this, freePlayButton));
        luckyPianoButtonLayout = view.findViewById(R.id.lucky_piano_button_layout);
        innerFill = view.findViewById(R.id.lucky_piano_inner_fill);
        // Stays hidden until the attention check decides to show the pulse.
        innerFill.setVisibility(View.INVISIBLE);
        innerBorder = view.findViewById(R.id.lucky_piano_inner_border);
        // Both animators target innerFill, so they can be built only after it has been found. On a
        // recreated view, the old animators are passed in to be cancelled.
        luckyPianoAttentionAnimation = initLuckyPianoAttentionAnimation(luckyPianoAttentionAnimation);
        luckyPianoCoverAnimation = initLuckyPianoCoverAnimation(luckyPianoCoverAnimation);
        checkIfLuckyPianoButtonNeedsAttention();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller may have been activated before this fragment registered as its listener.
        if (GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().isActive()) {
            featureActivated();
        }
        // Runs on every resume, active or not, so the pulse state is recomputed from the
        // controller.
        checkIfLuckyPianoButtonNeedsAttention();
    }

    @Override
    public void featureActivated() {
        // The button has a transparent background and takes the taps; the visible cue is
        // innerBorder plus the attention pulse in innerFill.
        luckyPianoButton.setAlpha(1f);
        luckyPianoButton.setEnabled(true);
        luckyPianoButton.setVisibility(View.VISIBLE);
        if (innerBorder != null) {
            innerBorder.setVisibility(View.VISIBLE);
        }
        if (innerFill != null) {
            checkIfLuckyPianoButtonNeedsAttention();
        }
        EventBus.getDefault().post(new LuckyPianoAvailableEvent());
    }

    /**
     * Uses GONE rather than the INVISIBLE used by the attention check, so these views take no
     * layout space until featureActivated shows them again.
     */
    @Override
    public void featureDeactivated() {
        luckyPianoButton.setVisibility(View.GONE);
        if (innerBorder != null) {
            innerBorder.setVisibility(View.GONE);
        }
        if (innerFill != null) {
            innerFill.setVisibility(View.GONE);
            luckyPianoAttentionAnimation.cancel();
        }
    }

    /**
     * Shrinks innerFill back from its grown size by playing the cover animator in reverse. It then
     * re-enables the button and restores or hides the pulse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void luckyPianoClosed(LuckyPianoClosed luckyPianoClosed) {
        // Listeners are cleared first so that none attached for the forward run fires again when
        // the reverse run ends.
        luckyPianoCoverAnimation.removeAllListeners();
        luckyPianoCoverAnimation.reverse();
        luckyPianoButton.setEnabled(true);
        if (GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().shouldGetAttention()) {
            innerFill.setVisibility(View.VISIBLE);
            // A fresh pulse animator replaces the old one, which is cancelled through the handler.
            luckyPianoAttentionAnimation = initLuckyPianoAttentionAnimation(luckyPianoAttentionAnimation);
            luckyPianoAttentionAnimation.start();
        } else {
            innerFill.setVisibility(View.GONE);
            luckyPianoAttentionAnimation.cancel();
        }
    }

    /**
     * Supplies the pager's pages; onCreateView calls it each time the view is built.
     */
    public abstract List<PagerAdapter.Page> getPages();

    /**
     * Other components can post a LuckyPianoAttentionRequest to have the pulse state recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void luckyPianoAttentionCheck(LuckyPianoAttentionRequest luckyPianoAttentionRequest) {
        checkIfLuckyPianoButtonNeedsAttention();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, hence the check. This fragment
        // receives its subscribed events only between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener added in onCreateView goes with the view it updates.
        GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().removeActivationListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void restoreTopBar(LuckyPianoActivity.CanGoBackEvent canGoBackEvent) {
        // Posted rather than run directly, so the lookup happens after the event's current
        // main-thread work.
        weakHandler.post(new ToolbarLookupRunnable(this));
    }

    /**
     * Empty marker events: featureActivated posts LuckyPianoAvailableEvent, and this fragment's
     * subscriber methods receive the other two.
     */
    public static class LuckyPianoAvailableEvent {
    }

    public static class LuckyPianoAttentionRequest {
    }


    public static class LuckyPianoClosed {
    }


}
