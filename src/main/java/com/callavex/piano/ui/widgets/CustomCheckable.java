package com.callavex.piano.ui.widgets;

import android.view.View;
import android.widget.Checkable;

public interface CustomCheckable extends Checkable {

	/**
	 * State set for a checked view to merge into its drawable state.
	 */
	static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	/**
	 * Interface definition for a callback to be invoked when the checked
	 * status has changed.
	 */
	public interface OnCheckedChangeListener {
		/**
		 * Called when the checked status of this Checkable has changed.
		 * 
		 * @param switchView
		 *            The view whose state has changed.
		 * @param isChecked
		 *            The new checked state of switchView.
		 */
		void onCheckedChanged(View switchView, boolean isChecked);
	}

	/**
	 * Register a callback to be invoked when the checked status of this view changes.
	 * 
	 * @param listener
	 *            the callback to call on checked state change
	 */
	void setOnCheckedChangeListener(OnCheckedChangeListener listener);
}
