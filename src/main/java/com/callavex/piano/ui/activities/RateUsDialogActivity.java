/*
 * Presents a rate-the-app prompt as a translucent dialog that closes only through its three
 * controls, since back presses and outside touches are ignored. Each control goes through
 * rateUsDialogButtonClicked, which records an analytics event, performs its action and dismisses
 * the dialog.
 */
package com.callavex.piano.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.fragments.HelpFragment;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class RateUsDialogActivity extends Dialog implements View.OnClickListener{

    private static final String TAG = RateUsDialogActivity.class.getSimpleName();

    public RateUsDialogActivity(@NonNull Context context) {
        super(context, R.style.AppTheme_Translucent);
    }


    /**
     * Left empty so the back key does not dismiss the prompt.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalmefenLog.info(TAG, " >> onCreate");
        setContentView(R.layout.activity_rate_us);

        ImageView loveYou = (ImageView)findViewById(R.id.we_love_you_img);
        loveYou.setImageResource(R.drawable.rate_us);

        TextView reportProblemView = (TextView) findViewById(R.id.report_problem);
        Button close = (Button) findViewById(R.id.no_thanks_btn);
        Button start = (Button) findViewById(R.id.rate_us_btn);

        reportProblemView.setOnClickListener(this);
        close.setOnClickListener(this);
        start.setOnClickListener(this);

        setCanceledOnTouchOutside(false);

        GalmefenLog.info(TAG, " << onCreate");
    }

    @Override
    public void onStart() {

        // The screen view and the shown time are recorded on every start, before the framework's
        // onStart runs.
        AnalyticsWrapper.getAnalytics().trackScreen("Rate Us");
        GalmefenSettings.getInstance().setRateUsShownTime();
        super.onStart();
    }

    @Override
    public void onClick(View view) {

        rateUsDialogButtonClicked(view);

    }



    /**
     * Branches on the view id, and each matched branch returns after dismissing, so only ids
     * outside the three controls reach the warning.
     */
    public void rateUsDialogButtonClicked(View view) {

        GalmefenLog.verbose(TAG, "onClick, " + view.getId());
        int id  = view.getId();
        if(id == R.id.rate_us_btn ){
            AnalyticsWrapper.getAnalytics().trackEvent("Rate Us","Rate us clicked","",0 );
            // The rated flag is set before the store page opens, whatever the user does there.
            GalmefenSettings.getInstance().setHasRatedUs();

            GalmefenApplication.openMarketPlacePage(getContext());
            dismiss();
            return;
        }

        if(id ==  R.id.no_thanks_btn){

            AnalyticsWrapper.getAnalytics().trackEvent("Rate Us","close clicked","",0 );
            dismiss();
            return;
        }

        if(id == R.id.report_problem){
            AnalyticsWrapper.getAnalytics().trackEvent("Rate Us","Report a problem clicked","",0 );
            // Help opens in its own activity before the dialog is dismissed.
            HelpFragment.showInNewActivity(getContext());
            dismiss();
            return;
        }

        GalmefenLog.warning(TAG, "unexpected view id");
    }
}
