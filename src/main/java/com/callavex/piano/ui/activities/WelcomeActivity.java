/*
 * Welcome screen where the user can create an account, explore as a guest, report a problem, or
 * confirm a suggested account passed in by the launching intent. The first three paths start
 * MainActivity, optionally with an extra naming the path, and finish this screen. Confirming a
 * suggested account picks the login flow from the stored user type: an email login popup awaiting
 * a result, Facebook, or Google. Each startActivity(Intent) call first copies data from this
 * activity's intent into the outgoing one.
 */
package com.callavex.piano.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.popups.LoginPopupActivity;
import com.callavex.piano.ui.fragments.ConfirmAccountPopup;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.LoginScreen;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.googleplus.GooglePlusHelper;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.parse.facebook.ParseFacebookUtils;

import app.util.TextHelpers;

public class WelcomeActivity extends FragmentActivity implements LoginScreen, ConfirmAccountPopup.ConfirmAccountPopupListener {

    /**
     * Request code for the email login popup. Only a RESULT_OK result with this code counts as a
     * successful login in onActivityResult.
     */
    private static final int LOGIN_REQUEST_CODE = 110;
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Set only when the intent carries a suggested user, and read by onPopupConfirmClicked;
     * otherwise both fields stay null.
     */
    private String suggestedUserType;
    private String suggestedUserEmail;

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * LoginScreen callbacks that show and hide the shared loading screen.
     */
    @Override
    public void showLoadingProgress() {
        GalmefenLog.debug(TAG, ">> showLoadingProgress");
        ClearLoadingActivity.startLoading(this);
    }

    @Override
    public void hideLoadingProgress() {
        GalmefenLog.debug(TAG, ">> hideLoadingProgress");
        ClearLoadingActivity.finishLoading();
    }

    /**
     * Every result goes to the Google and Facebook helpers first. Only after that is the email
     * popup's result checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlusHelper.onActivityResult(requestCode, resultCode, data, this);
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            onLoginSuccessful();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalmefenLog.debug(TAG, "onCreate");

        LanguageUtils.setLanguage(this);

        setContentView(R.layout.activity_welcome);
        // May show the confirm-account popup on top of the layout inflated just before.
        checkSuggestedUserLogin();
        AnalyticsWrapper.getAnalytics().trackScreen("Welcome screen");
    }


    /**
     * Acts only when the intent has suggested_user_type. It saves the type and email for the
     * confirm handler and shows ConfirmAccountPopup with the suggested name, email and image URL.
     * Without that extra, no popup is shown.
     */
    private void checkSuggestedUserLogin() {

        GalmefenLog.debug(TAG, ">> checkSuggestedUserLogin");

        if ((getIntent().hasExtra("suggested_user_type"))) {

            String name = getIntent().getStringExtra("suggested_user_name");
            suggestedUserType = getIntent().getStringExtra("suggested_user_type");
            String userImageUrl = getIntent().getStringExtra("suggested_user_image_url");
            suggestedUserEmail = getIntent().getStringExtra("suggested_user_email");

            GalmefenLog.debug(TAG,
                    TextHelpers.builderThree(">> checkSuggestedUserLogin userName = ",
                            name,
                            ", userType = ")
                            .append(suggestedUserType).toString());

            ConfirmAccountPopup
                    .newInstance(name, suggestedUserEmail, userImageUrl)
                    .show(getSupportFragmentManager(), null);
        }
        GalmefenLog.debug(TAG, "<< checkSuggestedUserLogin");

    }


    /**
     * Click handler taking the clicked View. It adds the start_account extra, and the intent goes
     * through the startActivity override below. This screen finishes before the analytics event is
     * sent.
     */
    public void onCreateAccountClicked(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("start_account", true);
        startActivity(intent);
        finish();
        AnalyticsWrapper.getAnalytics().trackEvent("Welcome screen", "Create account", "", 0);
    }

    /**
     * The guest path also increments the sign-up-later counter after leaving this screen.
     */
    public void onExploreAsGuestClicked(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        GalmefenSettings.getInstance().incrementSignupLaterCount();
        AnalyticsWrapper.getAnalytics().trackEvent("Welcome screen", "Explore as guest clicked", "", 0);
    }

    /**
     * Reached from onActivityResult after a successful email login. It opens MainActivity with no
     * extra and closes this screen.
     */
    @Override
    public void onLoginSuccessful() {
        GalmefenLog.debug(TAG, ">> onLoginSuccessful");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        GalmefenLog.debug(TAG, "<< onLoginSuccessful");
    }

    @Override
    public void onPopupConfirmClicked() {
        // suggestedUserType must be set: a null value makes this String switch throw
        // NullPointerException, and an unmatched type does nothing.
        switch (suggestedUserType) {

            case "PARSE":
                Intent parseConfirmIntent = new Intent(this, LoginPopupActivity.class);
                parseConfirmIntent.putExtra("email", suggestedUserEmail);
                // The result comes back to onActivityResult with LOGIN_REQUEST_CODE.
                startActivityForResult(parseConfirmIntent, LOGIN_REQUEST_CODE);
                break;
            case "FACEBOOK":
                GalmefenUser.logInWithFacebook(this, new WelcomeLoginCallback(this));
                break;

            case "GOOGLE_PLUS":
                GooglePlusHelper.fetchToken(this, new GooglePlusHelper.GoogleLoginCallback(this));
                break;
        }
    }

    /**
     * Cancelling the popup leaves the welcome screen as it is.
     */
    @Override
    public void onPopupCancelClicked() {

    }

    /**
     * Adds the start_help extra, starts MainActivity, finishes this screen and then sends the
     * analytics event.
     */
    public void onReportProblemClicked(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("start_help", true);
        startActivity(intent);
        finish();
        AnalyticsWrapper.getAnalytics().trackEvent("Welcome screen", "Report a problem clicked", "", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Language configuration is checked again each time the screen resumes.
        LanguageUtils.checkConfigurationChanges(this);
    }

    /**
     * Each startActivity(Intent) call from this screen passes through here, so ParseHelper copies
     * data from the launching intent into the outgoing intent before the start.
     */
    @Override
    public void startActivity(Intent intent) {
        ParseHelper.passIntentDataToAnotherIntent(getIntent(), intent);
        super.startActivity(intent);
    }
}
