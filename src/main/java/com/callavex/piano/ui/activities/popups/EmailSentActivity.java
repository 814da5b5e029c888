/*
 * Shows a popup activity telling the user a verification email was sent, filling its title, button
 * label, description and a "+N" coins badge from the reward returned by
 * BalanceHelper.getVerifyEmailReward(). The OK handler just closes it.
 */
package com.callavex.piano.ui.activities.popups;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.ui.widgets.SquareTextView;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.utils.GalmefenLog;

public class EmailSentActivity extends Activity {

    private static final String TAG = EmailSentActivity.class.getSimpleName();
    public static final String ACTION_FINISH_APP = "actionFinishApp";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GalmefenLog.verbose(TAG, ">> onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_sent_popup);
        int coinsForVerification = BalanceHelper.getVerifyEmailReward();


        TextView titleView = findViewById(R.id.title);
        TextView descriptionView = findViewById(R.id.description);
        Button closeButton = findViewById(R.id.ok_button);
        closeButton.setText(R.string.email_sent_btn_text);
        // The reward is substituted into the description format; a reward of 50 fills that format
        // with 50 and also shows "+50" on the badge below.
        String description = String.format(getString(R.string.email_sent_description), coinsForVerification);

        titleView.setText(getString(R.string.email_sent_title));
        descriptionView.setText(description);
        SquareTextView coins = findViewById(R.id.coins_for_verification);
        coins.setText("+" + coinsForVerification );

        GalmefenLog.verbose(TAG, "<< onCreate");
    }


    /**
     * Has the click-handler shape (public, one View argument); it finishes without calling
     * setResult, so a caller waiting for a result gets the default canceled code.
     */
    public void onOkClick(View view) {
        GalmefenLog.verbose(TAG, "onOkClick");

        finish();
    }
}
