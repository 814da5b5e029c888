/*
 * Logs a user in by email and password, trying a saved credential first. onCreate fills the form
 * from the device email and the intent extra, then builds an auto-managed GoogleApiClient with the
 * Credentials API; once connected, onConnected starts the loading screen and requests saved
 * credentials, handing the reply to CredentialRequestCallback. A picker resolution returns through
 * onActivityResult to onCredentialRetrieved, which either logs in with a stored password or, for a
 * Google account, rebuilds the client for silent Google sign-in. Each failure path re-runs
 * initViews, preFillData and checkInputData so the plain form stays usable.
 */
package com.callavex.piano.ui.activities.popups;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import credentials.CredentialRequestCallback;

import com.callavex.piano.R;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.EmailValidator;
import com.callavex.piano.utils.UserEmailFetcher;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.parse.LogInCallback;
import com.parse.ParseException;

import app.popup.callbacks.LoginCallback;

import java.util.concurrent.TimeUnit;

public class LoginPopupActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request codes for credential resolutions, matched in onActivityResult; resolveResult starts
     * its resolution with RC_READ.
     */
    private static final int RC_READ = 9091;
    private static final int RC_HINT = 9092;
    private static final String TAG = LoginPopupActivity.class.getSimpleName();
    /**
     * Intent extra key; checkInputData applies it after preFillData, so an email passed by the
     * caller wins over the one fetched from the device.
     */
    public static final String KEY_EMAIL = "email";

    private EditText mEmailEdit;
    private GoogleApiClient googleApiClient;
    private LogInCallback mLoginCallback;
    private EditText mPasswordEdit;
    private TextView mErrorTextView;

    public LoginPopupActivity() {
        mLoginCallback = new LoginCallback(this);
    }

    /**
     * Every caller runs this after preFillData, so a non-empty extra overrides the fetched email;
     * a null or empty extra leaves the field unchanged.
     */
    private void checkInputData() {
        String email = getIntent().getStringExtra(KEY_EMAIL);
        if (email != null && !email.isEmpty()) {
            mEmailEdit.setText(email);
        }
    }

    private void doLogin() {
        GalmefenLog.verbose(TAG, "doLogin");

        showLoadingProgress();
        GalmefenUser.logInInBackground(mEmailEdit.getText().toString(), mPasswordEdit.getText().toString(), mLoginCallback);
    }

    /**
     * OBJECT_NOT_FOUND is shown as wrong credentials; any other code gets the generic login error.
     */
    private void handleParseError(int error) {
        updateErrorMessage(error == ParseException.OBJECT_NOT_FOUND ?
                R.string.popup_error_incorrect_credentials :
                R.string.popup_login_error_message);
    }

    private void hideLoadingProgress() {
        ClearLoadingActivity.finishLoading();
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static wrappers that take the activity explicitly so code outside this class can run the
     * private steps after the background login returns.
     */
    public static void hideLoadingProgress(LoginPopupActivity activity) {
        activity.hideLoadingProgress();
    }

    public static void parseError(LoginPopupActivity activity, int error) {
        activity.handleParseError(error);
    }

    public static void onLoginSucceeded(LoginPopupActivity activity) {
        activity.loginSuccessful();
    }

    private void initViews() {
        mEmailEdit = (EditText) findViewById(R.id.email);
        mPasswordEdit = (EditText) findViewById(R.id.password);
        mErrorTextView = (TextView) findViewById(R.id.error);
    }

    /**
     * Updates the installation record's user before finishing, and RESULT_OK tells the calling
     * activity the login succeeded.
     */
    private void loginSuccessful() {
        InstallationTableWrapper.updateUser();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * A null account type marks a password credential: the form is reset and refilled, then
     * overwritten with the stored id and password, and login starts only if validation passes,
     * otherwise the error stays shown for editing. A Google account type switches to silent Google
     * sign-in; any other account type does nothing.
     */
    public void onCredentialRetrieved(Credential credential) {
        String accountType = credential.getAccountType();
        if (accountType == null) {
            initViews();
            preFillData();
            checkInputData();
            mEmailEdit.setText(credential.getId());
            mPasswordEdit.setText(credential.getPassword());
            if (validateData()) {
                // Login runs in the background; the login callback finishes the activity once the
                // result arrives.
                doLogin();
            } else {
                return;
            }
        } else if (accountType.equals(IdentityProviders.GOOGLE)) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().setAccountName(credential.getId()).build();

            // The credentials client is released from auto-management and disconnected first
            // because GoogleApiClient allows only one auto-managed client per id on an activity,
            // and registering the new one alongside it would throw.
            this.googleApiClient.stopAutoManage(this);
            this.googleApiClient.disconnect();
            // The new client asks for email on the stored account name and registers this activity
            // only as its failure listener, so onConnected is not called again for it.
            this.googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            // The silent sign-in result arrives asynchronously and is checked before returning.
            Auth.GoogleSignInApi.silentSignIn(googleApiClient).setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult result) {
                    // Success finishes the activity with RESULT_OK; failure keeps it open with the
                    // generic login error so the user can type credentials.
                    if (result.isSuccess()) {
                        loginSuccessful();
                    } else {
                        updateErrorMessage(R.string.popup_login_error_message);
                    }
                }
            });
        }
    }

    private void preFillData() {
        String email = UserEmailFetcher.getEmail(this);
        if (email != null) {
            mEmailEdit.setText(email);
        }
    }

    /**
     * Public entry point for the credential request status. RESOLUTION_REQUIRED launches the
     * picker with RC_READ and returns, with the choice coming back through onActivityResult; a
     * failed launch is only logged, leaving the form as onCreate set it. Any other status refills
     * the form.
     */
    public void resolveResult(Status status) {
        if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
            try {
                status.startResolutionForResult(this, RC_READ);
                return;
            } catch (IntentSender.SendIntentException e) {
                GalmefenLog.error(TAG, "STATUS: Failed to send resolution.", e);
                return;
            }
        }

        GalmefenLog.error(TAG, "STATUS: Unsuccessful credential request.");
        initViews();
        preFillData();
        checkInputData();
    }

    private void showLoadingProgress() {
        ClearLoadingActivity.startLoading(this);
    }

    /**
     * Zero clears the text instead of hiding the view, so the error area keeps its place in the
     * layout.
     */
    private void updateErrorMessage(int error) {
        if (error != 0) {
            mErrorTextView.setText(error);
        } else {
            mErrorTextView.setText("");
        }
    }

    private boolean validateData() {
        int error = 0;

        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        if (email.isEmpty() || password.isEmpty()) {
            error = R.string.popup_error_empty_field;
        } else if (!EmailValidator.isEmailValid(email)) {
            error = R.string.popup_error_incorrect_email_format;
        }

        updateErrorMessage(error);

        return error == 0;
    }

    /**
     * For both request codes, RESULT_OK reads the chosen Credential from Credential.EXTRA_KEY and
     * continues in onCredentialRetrieved; any other result refills the form. Other request codes
     * are passed to super only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_READ) {
            if (resultCode == Activity.RESULT_OK) {
                onCredentialRetrieved((Credential) data.getParcelableExtra(Credential.EXTRA_KEY));
            } else {
                GalmefenLog.error(TAG, "Credential Read: NOT OK");
                initViews();
                preFillData();
                checkInputData();
            }
        } else if (requestCode == RC_HINT) {
            if (resultCode == Activity.RESULT_OK) {
                onCredentialRetrieved((Credential) data.getParcelableExtra(Credential.EXTRA_KEY));
                return;
            }
            GalmefenLog.error(TAG, "Hint Read: NOT OK");
            initViews();
            preFillData();
            checkInputData();
        }
    }

    @Override
    public void onBackPressed() {
        GalmefenLog.verbose(TAG, "onBackPressed");
        AnalyticsWrapper.getAnalytics().trackEvent("Account-login", "back clicked", "", 0);
        super.onBackPressed();
    }

    public void onCancelClick(View v) {
        GalmefenLog.verbose(TAG, "onCancelClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Account-login", "cancel clicked", "", 0);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        GalmefenLog.verbose(TAG, "onConnected");
        // The loading screen starts before the request because its reply arrives asynchronously
        // through the callback.
        ClearLoadingActivity.startLoading(this, 6, TimeUnit.SECONDS);

        CredentialPickerConfig config = new CredentialPickerConfig.Builder().setShowCancelButton(true).setShowAddAccountButton(true).build();

        // Asks for password credentials and Google accounts, with cancel and add-account buttons
        // on both the hint and the credential picker.
        Auth.CredentialsApi.request(this.googleApiClient, new CredentialRequest.Builder().setPasswordLoginSupported(true).setCredentialHintPickerConfig(config)
                .setCredentialPickerConfig(config).setAccountTypes(IdentityProviders.GOOGLE).build()).setResultCallback(new CredentialRequestCallback(this, 1));
    }

    /**
     * A failed connection falls back to the plain form, which onCreate has already filled.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        GalmefenLog.verbose(TAG, "onConnectionFailed: " + connectionResult);
        initViews();
        preFillData();
        checkInputData();
    }

    @Override
    public void onConnectionSuspended(int i) {
        GalmefenLog.verbose(TAG, "onConnectionSuspended: " + i);
        initViews();
        preFillData();
        checkInputData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GalmefenLog.verbose(TAG, ">> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_popup);
        initViews();
        AnalyticsWrapper.getAnalytics().trackScreen("Account Login Screen");
        preFillData();
        checkInputData();
        // Built after the form is ready, so a failed or suspended connection only refills it;
        // enableAutoManage ties connect and disconnect to this activity's lifecycle and routes
        // failures to onConnectionFailed.
        this.googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).enableAutoManage(this, this).addApi(Auth.CREDENTIALS_API).build();


        GalmefenLog.verbose(TAG, "<< onCreate");
    }

    public void onLoginClick(View v) {
        GalmefenLog.verbose(TAG, "onLoginClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Account-login", "login clicked", "", 0);
        if (validateData()) {
            doLogin();
        }
    }

    /**
     * Finishing here means returning from the reset screen does not land back on login, and the
     * caller gets the default canceled result.
     */
    public void onResetPasswordClick(View v) {
        AnalyticsWrapper.getAnalytics().trackEvent("Account-login", "Forgot password clicked", "", 0);
        ForgotPasswordPopupActivity.show(this);
        finish();
    }


}
