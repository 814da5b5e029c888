/*
 * Runs one small action, chosen by type, for an owner whose class depends on that type; an owner
 * of the wrong class makes that branch's cast throw ClassCastException. GoogleLoginCallback runs
 * type 1 on a new thread to clear a used token. Types 5 and 4 work as a pair: type 5 waits for the
 * network on its own thread, then posts a type 4 runnable to the BadConnectionPopup's handler to
 * close the popup.
 */
package com.callavex.piano.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.Fragment;

import app.dispatch.SharedHolder;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.utils.GalmefenLog;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * Runnable whose action is selected by the given type
 */
public final class TaskRunnable implements Runnable {

	/**
	 * Values 0 to 9 have their own branches; any other value hides the MainActivity banner for a
	 * SearchFragment owner.
	 */
	public final int type;
	/**
	 * Expected class by type: for example VipApprovedDialog for 0, GoogleLoginCallback for 1,
	 * SharedHolder for 2, a type 5 TaskRunnable for 4 and PagerFragment for 8.
	 */
	public final Object owner;

	public TaskRunnable(final Object owner, final int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public final void run() {
        switch (type) {
            case 0:
                // A failure here, such as getDialog() returning null, is logged instead of thrown.
                try {
                    ((VipApprovedDialog) owner).getDialog().dismiss();
                } catch (Exception e) {
                    GalmefenLog.error(this.getClass().getSimpleName(), e.getMessage());
                }
                break;
            case 1:
                try {
                    // clearToken removes from the Google auth cache the token that TokenFetchTask
                    // stored in task.result. The call blocks, which is why this type gets its own
                    // thread.
                    GoogleAuthUtil.clearToken(GalmefenApplication.getInstance(), (String) ((GoogleLoginCallback) owner).task.result);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    GalmefenLog.error(AccountLoginFragment.getLogTag(), throwable);
                }
                break;
            case 2:
                AccountLoginFragment flogin = (AccountLoginFragment) ((SharedHolder) owner).primary;
                // 9081 is the request code that comes back with the sign-in result to this
                // fragment's onActivityResult.
                flogin.startActivityForResult(((GoogleSignInClient) ((SharedHolder) owner).secondary).getSignInIntent(), 9081);
                break;
            case 3:
                AccountUpdateFragment.onSaveFinished((AccountUpdateFragment) ((ParseSaveCallback) owner).target);
                break;
            case 4:
                BadConnectionPopup _this = (BadConnectionPopup) ((TaskRunnable) owner).owner;
                Dialog dialog = _this.getDialog();
                // The popup may already be closed, so only a dialog that exists and is showing
                // gets dismissed.
                if (dialog!=null && dialog.isShowing()) {
                    GalmefenLog.debug(BadConnectionPopup.getLogTag(_this), "Bad Connection Popup finish from Thread");
                    dialog.dismiss();
                }
                break;
            case 5:
                // Polls every 100 ms until the network is connected or the thread is interrupted;
                // the close request is posted in either case.
                while (!GalmefenApplication.isNetworkConnected() && !Thread.currentThread().isInterrupted()){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {}
                }
                ((BadConnectionPopup) owner).getWeakHandler().post(new TaskRunnable( this, 4));
                break;
            case 6:
                LuckyPianoPlayRunnable playRunnable = (LuckyPianoPlayRunnable) ((LeadersCallback) owner).owner;
                LuckyPianoAnimatorListener listener = playRunnable.listener;
                if (listener.view != null) {
                    ViewGroup.LayoutParams params = listener.view.getLayoutParams();
                    params.height = listener.toolbarHeight;
                    listener.view.setLayoutParams(params);
                }
                PagerFragment pagerFragment = listener.clickListener.fragment;
                // Attention state picks PagerAnimationRunnable variant 0, otherwise variant 1;
                // either is skipped when the fragment has no activity.
                if (GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().shouldGetAttention()) {
                    if (pagerFragment.getActivity() != null) {
                        pagerFragment.getActivity().runOnUiThread(new PagerAnimationRunnable(this, 0));
                    }
                } else if (pagerFragment.getActivity() != null) {
                    pagerFragment.getActivity().runOnUiThread(new PagerAnimationRunnable(this, 1));
                }

                PagerFragment.getLuckyPianoButton(pagerFragment).setEnabled(true);
                listener.clickListener.view.setVisibility(View.VISIBLE);

                // Together with the next line, moves the Lucky Piano button 200 pixels left and
                // 200 pixels up, each over 200 ms.
                PagerFragment.getLuckyPianoButton(pagerFragment).animate().translationXBy(-200).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                PagerFragment.getLuckyPianoButton(pagerFragment).animate().translationYBy(-200).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                break;
            case 7:
                ((ObjectAnimator) owner).cancel();
                break;
            case 8:
                PagerFragment pager = (PagerFragment) owner;
                // The button and its layout are visible only while the Lucky Piano controller is
                // active.
                PagerFragment.getLuckyPianoButtonLayout(pager).setVisibility(GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().isActive() ? View.VISIBLE : View.GONE);
                PagerFragment.getLuckyPianoButton(pager).setVisibility(GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().isActive() ? View.VISIBLE : View.GONE);
                if (GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().shouldGetAttention()) {
                    PagerFragment.getInnerFill(pager).setVisibility(View.VISIBLE);
                    // The animator that callInitLuckyPianoAttentionAnimation returns for the
                    // current one replaces it, and that replacement is started.
                    PagerFragment.setLuckyPianoAttentionAnimation(pager, PagerFragment.callInitLuckyPianoAttentionAnimation(pager, PagerFragment.getLuckyPianoAttentionAnimation(pager)));
                    PagerFragment.getLuckyPianoAttentionAnimation(pager).start();
                } else {
                    PagerFragment.getInnerFill(pager).setVisibility(View.GONE);
                    PagerFragment.getLuckyPianoAttentionAnimation(pager).cancel();
                }
                break;
            case 9:
                PurchaseFragment fragment = (PurchaseFragment) owner;
                PurchaseFragment.triggerOffer1Clicked(fragment);
                break;
            default:
                Fragment searchFragment = (SearchFragment) owner;
                // A host that is not a MainActivity, or no host at all, is left alone.
                if (searchFragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) searchFragment.getActivity()).hideBanner();
                }
		}
	}
}
