/*
 * Lets the user request a password reset email. onSendClick records analytics, validates the typed
 * address and, if it passes, doSend starts the loading screen and calls
 * GalmefenUser.resetPasswordInBackground with a callback built in the constructor around this
 * activity. The public static hooks give outside code a way to run the private steps that end the
 * loading screen, map an error code to a message, or switch the screen to its success state.
 * Cancel and back both record the same analytics event before closing.
 */
package com.callavex.piano.ui.activities.popups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.bi.reporters.ForgotPasswordPopupActivityReporter;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.EmailValidator;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

import app.popup.callbacks.ForgotPasswordResetCallback;

public class ForgotPasswordPopupActivity extends Activity {

    private static final String TAG = ForgotPasswordPopupActivity.class.getSimpleName();

    private EditText mEmailEdit;
    private TextView mErrorTextView;
    private TextView mMessageTextView;
    /**
     * Built once in the constructor with this activity, so every send, including a resend, reuses
     * the same callback instance.
     */
    private RequestPasswordResetCallback mRequestPasswordResetCallback;
    private ForgotPasswordPopupActivityReporter reporter;

    public ForgotPasswordPopupActivity() {
        reporter = new ForgotPasswordPopupActivityReporter();
        mRequestPasswordResetCallback = new ForgotPasswordResetCallback(this);
    }

    /**
     * Only reached after validateData passes; the loading screen started here stays until
     * hideLoadingProgress is called.
     */
    private void doSend() {
        GalmefenLog.verbose(TAG, "doSend");

        showLoadingProgress();
        GalmefenUser.resetPasswordInBackground(mEmailEdit.getText().toString(), mRequestPasswordResetCallback);
    }

    /**
     * Only the email-not-found code gets its own message; every other Parse error code maps to the
     * generic reset error.
     */
    private void handleParseError(int error) {
        updateErrorMessage(error == ParseException.EMAIL_NOT_FOUND ?
                R.string.popup_error_email_doesent_exist :
                R.string.popup_reset_password_error_message);
    }

    private void hideLoadingProgress() {
        ClearLoadingActivity.finishLoading();
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static wrappers that take the activity explicitly so code outside this class can run the
     * private UI steps once the reset request returns.
     */
    public static void hideLoadingProgress(ForgotPasswordPopupActivity activity) {
        activity.hideLoadingProgress();
    }

    public static void parseError(ForgotPasswordPopupActivity activity, int error) {
        activity.handleParseError(error);
    }

    public static void onResetPasswordSuccess(ForgotPasswordPopupActivity activity) {
        activity.resetSuccessful();
    }

    /**
     * Keeps the soft keyboard hidden when the window appears; onCreate runs it before
     * super.onCreate.
     */
    private void initScreen() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initViews() {
        mEmailEdit = (EditText) findViewById(R.id.email);
        mErrorTextView = (TextView) findViewById(R.id.error);
        mMessageTextView = (TextView) findViewById(R.id.message);
    }

    /**
     * The success text replaces any visible error, and the buttons are relabelled to close and
     * resend; the send button keeps its handler, so a resend repeats validation and the full
     * request.
     */
    private void resetSuccessful() {
        GalmefenLog.verbose(TAG, "resetSuccessful");

        mMessageTextView.setText(R.string.popup_reset_password_successful_message);

        mErrorTextView.setVisibility(View.GONE);
        mMessageTextView.setVisibility(View.VISIBLE);

        TextView closeButton = (TextView) findViewById(R.id.close_button);
        closeButton.setText(R.string.popup_service_message_button_close);
        TextView sendButton = (TextView) findViewById(R.id.send_button);
        sendButton.setText(R.string.popup_button_resend);
    }

    public static void show(Activity activity) {
        GalmefenLog.verbose(TAG, "onResetPasswordClick");
        Intent intent = new Intent(activity, ForgotPasswordPopupActivity.class);
        activity.startActivity(intent);
    }

    private void showLoadingProgress() {
        ClearLoadingActivity.startLoading(this);
    }

    /**
     * Zero means no error and only hides the error view, leaving the message view as it is; a
     * nonzero string resource hides the success message and shows the error.
     */
    private void updateErrorMessage(int error) {
        if (error != 0) {
            mMessageTextView.setVisibility(View.GONE);
            mErrorTextView.setText(error);
            mErrorTextView.setVisibility(View.VISIBLE);
        } else {
            mErrorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The empty check runs first, so "" reports the empty-email error and never reaches
     * EmailValidator, while "abc" fails the format check; the input is not trimmed.
     */
    private boolean validateData() {
        int error = 0;

        String email = mEmailEdit.getText().toString();

        if (email.isEmpty()) {
            error = R.string.popup_error_empty_email;
        } else if (!EmailValidator.isEmailValid(email)) {
            error = R.string.popup_error_incorrect_email_format;
        }

        updateErrorMessage(error);

        return error == 0;
    }

    @Override
    public void onBackPressed() {
        GalmefenLog.verbose(TAG, "onBackPressed");
        AnalyticsWrapper.getAnalytics().trackEvent("Account - forgot password", "Cancel clicked", "", 0);
        reporter.forgotPasswordBackClicked();
        super.onBackPressed();
    }

    public void onCancelClick(View v) {
        GalmefenLog.verbose(TAG, "onCancelClick");
        // Same analytics event as onBackPressed, but this path also sets RESULT_CANCELED
        // explicitly before finishing.
        AnalyticsWrapper.getAnalytics().trackEvent("Account - forgot password", "Cancel clicked", "", 0);
        reporter.forgotPasswordBackClicked();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GalmefenLog.verbose(TAG, ">> onCreate");

        initScreen();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password_popup);

        initViews();
        AnalyticsWrapper.getAnalytics().trackScreen("Forget Password screen");
        reporter.forgotPasswordDisplayed();
        GalmefenLog.verbose(TAG, "<< onCreate");
    }

    public void onSendClick(View v) {
        GalmefenLog.verbose(TAG, "onSendClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Account - forgot password", "Send password clicked", "", 0);
        reporter.forgotPasswordRestoreClicked();
        if (validateData()) {
            doSend();
        }
    }




}
