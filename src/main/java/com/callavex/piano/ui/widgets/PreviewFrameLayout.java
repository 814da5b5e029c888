/*
 * A frame that the user can drag sideways to dismiss. dispatchTouchEvent moves the frame by
 * changing its right margin as the finger moves. On release it calls the closed callback if the
 * frame moved past half the screen width, then snaps back to zero.
 */
package com.callavex.piano.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.callavex.piano.ui.fragments.playerfragments.OnPreviewClosedCallback;
import com.callavex.piano.utils.GalmefenLog;

public class PreviewFrameLayout extends FrameLayout {

	private final static String TAG = PreviewFrameLayout.class.getSimpleName();
	
	/**
	 * Offset between the first touch X and the right margin at that moment, so later moves keep
	 * the frame under the finger.
	 */
	private int _xDelta;
	
	private OnPreviewClosedCallback callback;
	
	// half of the screen width
	private float maxSlide = ((Activity) getContext()).getApplicationContext().getResources()
			.getDisplayMetrics().widthPixels / 2;
	
	public PreviewFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreviewFrameLayout(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		
		final int X = (int) event.getRawX();
		
		FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Example: a touch at X=900 with margin 0 gives a delta of 900. Moving to X=300 sets
			// the margin to 600. On a 1080 px screen that exceeds 540, so release closes.
			_xDelta = X - lParams.rightMargin;
			GalmefenLog.info(TAG, "xDelta: " + _xDelta);
			GalmefenLog.info(TAG, "RawX: " + X);
			break;
		case MotionEvent.ACTION_UP:
			if (lParams.rightMargin > maxSlide) {
				// The callback must be set before the first release past the threshold.
				callback.onClosed();
			}
			// The margin is reset even after closing, so a reused frame starts back in place.
			lParams.rightMargin = 0;
			setLayoutParams(lParams);
			break;
		
		case MotionEvent.ACTION_MOVE:
			lParams.rightMargin = _xDelta - X;
			setLayoutParams(lParams);
			break;
		}
		
		invalidate();
		// Children still receive every event, so the drag does not consume taps.
		return super.dispatchTouchEvent( event );
	}
	
	public void setPreviewClosedCallback(OnPreviewClosedCallback callback) {
		this.callback = callback;
	}

}
