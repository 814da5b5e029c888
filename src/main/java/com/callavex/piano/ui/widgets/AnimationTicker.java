/*
 * Runs one frame of one of two view animations, chosen by mode, and schedules the next frame until
 * the animation ends. Mode 0 counts a CoinsView balance up from its start value over 1500 ms, then
 * stores the final balance, scales the balance view back to 1 and calls
 * LuckyPianoCoinsWinActivity.finishLoading. Any other mode eases an OutlineContainer's progress
 * down over 500 ms, posting a frame every 16 ms, then sets progress to 0 and stops it.
 */
package com.callavex.piano.ui.widgets;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.callavex.piano.ui.activities.LuckyPianoCoinsWinActivity;

public final class AnimationTicker implements Runnable {

	public final int mode;
	public final ViewGroup target;

	public AnimationTicker(final ViewGroup group, final int mode) {
		this.mode = mode;
		target = group;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				final long timeMillis = System.currentTimeMillis();
				final CoinsView coinsView = (CoinsView) target;
				// Elapsed time over 1500 ms, capped at 1 so the last frame lands exactly on the
				// target. Example: 750 ms elapsed gives 0.5; with start 1000 and increase 200 the
				// balance shown is 1100.
				float progress = (timeMillis - CoinsView.getStartIncreaseAnimationTimeMillis(coinsView)) / 1500.0f;
				if(progress > 1.0f) {
                    progress = 1.0f;
                }
				final long balance = CoinsView.getStartBalance(coinsView) + (int) (CoinsView.getIncreaseCount(coinsView) * progress);
				coinsView.showBalance(balance);
				// Exact equality is reached only through the cap above, so this branch finishes
				// once.
				if (progress != 1.0f) {
					coinsView.post(CoinsView.getIncreaseCoinsRunnable(coinsView));
				} else {
					coinsView.mCurrentBalance = balance;
					coinsView.mCoinsBalance.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
					LuckyPianoCoinsWinActivity.finishLoading();
				}
				break;
			}
			default: {
				final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
				final OutlineContainer outlineContainer2 = (OutlineContainer) target;
				long n = currentAnimationTimeMillis - OutlineContainer.getStartTimeMillis(outlineContainer2);
				if (n >= 500L) {
					OutlineContainer.setAnimationProgress(outlineContainer2, 0.0f);
					outlineContainer2.invalidate();
					outlineContainer2.stop();
					return;
				}
				// The interpolator input runs from 1 down toward 0; at 250 ms it gets 0.5.
				OutlineContainer.setAnimationProgress(outlineContainer2, OutlineContainer.getInterpolator(outlineContainer2).getInterpolation(1.0f - n / 500.0f));
				outlineContainer2.invalidate();
				outlineContainer2.postDelayed(OutlineContainer.getAnimationRunnable(outlineContainer2), 16L);
				break;

			}
		}
	}
}
