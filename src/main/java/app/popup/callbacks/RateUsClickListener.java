/*
 * Forwards clicks to the rate-us dialog's onRateUsClicked, passing the clicked view through
 * unchanged.
 */
package app.popup.callbacks;

import android.view.View;

import com.callavex.piano.ui.activities.popups.RateUsDialog;

public final class RateUsClickListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public RateUsClickListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onRateUsClicked(v);
    }
}
