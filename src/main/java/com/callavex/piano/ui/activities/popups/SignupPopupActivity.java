/*
 * Runs an email sign-up popup. It validates the email and password fields, submits a background
 * sign-up with the stage name and optional thumbnail, and on success offers the email and password
 * to the Google credentials API before finishing with RESULT_OK. A GoogleApiClient is connected in
 * onCreate and disconnected in onDestroy; if it is not connected when sign-up succeeds, the popup
 * finishes without saving. The isSigningUp flag blocks duplicate submits and isResolving blocks
 * overlapping credential resolutions. Static helpers that take an activity instance expose its
 * private steps to other classes.
 */
package com.callavex.piano.ui.activities.popups;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import credentials.CredentialRequestCallback;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.reporters.SignupPopupActivityReporter;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.uiutils.GalleryHelper;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.EmailValidator;
import com.callavex.piano.utils.ImageDiskCache;
import com.callavex.piano.utils.ThumbnailHelper;
import com.callavex.piano.utils.UserEmailFetcher;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.parse.ParseException;
import com.parse.SignUpCallback;

import app.popup.callbacks.SignupCallback;

public class SignupPopupActivity extends SignupPopupBaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = SignupPopupActivity.class.getSimpleName();
    /**
     * These request codes let onActivityResult tell the gallery picker result apart from the
     * credential-save resolution; resolveStatus always passes RC_SAVE.
     */
    private static final int SELECT_THUMBNAIL_REQUEST_CODE = 0;
    private static final int RC_SAVE = 9090;
    private EditText mStageNameEdit;
    private EditText mEmailEdit;
    private EditText mPasswordEdit;
    private TextView mErrorTextView;
    private ImageView mThumbnailView;
    /**
     * Holds the scaled picked image, or null when none was chosen, and is passed as is to the
     * sign-up call.
     */
    private Bitmap mThumbnailBitmap;
    private GoogleApiClient googleApiClient;
    private SignupPopupActivityReporter reporter = new SignupPopupActivityReporter();
    /**
     * True only between a successful startResolutionForResult and the next onActivityResult, so a
     * second status arriving in between is ignored.
     */
    private boolean isResolving;
    /**
     * Set when a sign-up request starts; inside this class it is cleared only when the call
     * throws, and otherwise through clearSigningUp.
     */
    private boolean isSigningUp;

    /**
     * This is the callback handed to the sign-up call, built with this activity.
     */
    private SignUpCallback mSignUpCallback = new SignupCallback(this);

    private void doSubmit() {
        // Guards against double taps: while a sign-up is in flight, further submits are dropped.
        // The flag is set before the call, so a submit made during it is dropped as well.
        if (!isSigningUp) {
            try {
                isSigningUp = true;
                showLoadingProgress();
                GalmefenUser.signUpInBackground(mEmailEdit.getText().toString(),
                        mPasswordEdit.getText().toString(),
                        mStageNameEdit.getText().toString(),
                        mThumbnailBitmap,
                        mSignUpCallback);
            } catch (Throwable exception) {
                // A synchronous failure clears the flag so the user can submit again.
                isSigningUp = false;
                GalmefenLog.error(TAG, exception.getMessage(), exception);
            }
        }
    }

    private void handleParseError(int errorCode) {
        int stringId;
        // Both taken-codes map to the in-use message; any other code falls back to the generic
        // sign-up error.
        switch (errorCode) {
            case ParseException.USERNAME_TAKEN:
            case ParseException.EMAIL_TAKEN:
                stringId = R.string.popup_error_email_is_already_in_use;
                break;
            default:
                stringId = R.string.popup_signup_error_message;
                break;
        }
        updateErrorMessage(stringId);
    }

    private void hideLoadingProgress() {
        ClearLoadingActivity.finishLoading();
    }

    private void initViews() {
        mStageNameEdit = findViewById(R.id.stage_name);
        mEmailEdit = (EditText) findViewById(R.id.email);
        mPasswordEdit = (EditText) findViewById(R.id.password);
        mErrorTextView = (TextView) findViewById(R.id.error);
        mThumbnailView = (ImageView) findViewById(R.id.thumbnail);

        if (GalmefenSettings.getInstance().emailRequestExplanationEnabled()) {
            findViewById(R.id.email_explanation_text).setVisibility(View.VISIBLE);
            findViewById(R.id.email_explanation_text_margin).setVisibility(View.GONE);
        }
    }

    private void onCancelAction() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void preFillData() {
        String email = UserEmailFetcher.getEmail(SignupPopupActivity.this);
        if (email != null && !email.isEmpty()) {
            mEmailEdit.setText(email);
            String name = email.split("@")[0];
            mStageNameEdit.setText(name);
        }
    }

    private void resolveResult(Status status, int requestCode) {
        if (isResolving) {
            GalmefenLog.warning(TAG, "resolveResult: already resolving.");
            return;
        }

        GalmefenLog.debug(TAG, "Resolving: " + status);
        // Only a status with a resolution can be retried through the system dialog; its outcome
        // returns to onActivityResult under the same request code.
        if (status.hasResolution()) {
            GalmefenLog.debug(TAG, "STATUS: RESOLVING");
            try {
                status.startResolutionForResult(this, requestCode);
                // Set only after the intent was sent, so a failed send leaves the activity free to
                // try again.
                isResolving = true;
            } catch (IntentSender.SendIntentException e) {
                GalmefenLog.error(TAG, "STATUS: Failed to send resolution.", e);
            }
        } else {
            GalmefenLog.error(TAG, "STATUS: FAIL");
            // For RC_SAVE the popup still closes with RESULT_OK; other request codes leave it
            // open.
            if (requestCode == RC_SAVE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void showLoadingProgress() {
        ClearLoadingActivity.startLoading(SignupPopupActivity.this);
    }

    private void signupSuccessful() {
        // Refreshes the installation record, then offers the entered email as the credential id
        // along with its password. The popup is closed by saveCredential or by the save result.
        InstallationTableWrapper.updateUser();
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        Credential cred = new Credential.Builder(email).setPassword(password)
                .build();
        saveCredential(cred);
    }

    private void updateErrorMessage(int messageId) {
        // Zero means no error and clears the text; any other value is a string resource id.
        if (messageId != 0) {
            mErrorTextView.setText(messageId);
        } else {
            mErrorTextView.setText("");
        }
    }

    private boolean validateData() {
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        int messageId = 0;

        if (email.isEmpty() || password.isEmpty()) {
            messageId = R.string.popup_error_empty_field;
        } else if (password.length() < 6) {
            messageId = R.string.popup_error_short_email;
        } else if (!EmailValidator.isEmailValid(email)) {
            messageId = R.string.popup_error_incorrect_email_format;
        }
        updateErrorMessage(messageId);
        return messageId == 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GalmefenLog.info(TAG, " onActivityResult, requestCode " + requestCode + ", resultCode " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SELECT_THUMBNAIL_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            mThumbnailBitmap = getBitmapFromIntent(data);
                            if (mThumbnailBitmap != null) {
                                int size = getResources().getDimensionPixelSize(R.dimen.add_user_image_size);
                                // The bitmap is scaled to the square size from resources before a
                                // rounded copy is shown.
                                mThumbnailBitmap = ThumbnailHelper.scaleBitmap(mThumbnailBitmap, size, size);
                                mThumbnailView.setImageBitmap(ImageDiskCache.getRoundedCornerBitmap(mThumbnailBitmap));
                                // This break leaves the inner switch and skips the toast; a
                                // missing intent or bitmap falls through to it. A cancelled pick
                                // matches no case and changes nothing.
                                break;
                            }
                        }
                        UiUtils.makeToast(getApplicationContext(), getString(R.string.failed_to_upload_pic),
                                Toast.LENGTH_SHORT);
                        break;
                }
                break;

            case RC_SAVE:
                GalmefenLog.debug(TAG, "Result code: " + resultCode);
                if (resultCode == RESULT_OK) {
                    GalmefenLog.debug(TAG, "Credential Save: OK");
                } else {
                    GalmefenLog.error(TAG, "Credential Save Failed");
                }
                // The popup closes with RESULT_OK whether or not the credential was saved.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
        // Cleared for every request code, including the thumbnail picker.
        isResolving = false;
    }

    @Override
    public void onBackPressed() {
        GalmefenLog.info(TAG, "onBackPressed");
        AnalyticsWrapper.getAnalytics().trackEvent("Account-signup", "cancel clicked", "", 0);
        // Back and the cancel button both end as RESULT_CANCELED; only back also reports to the
        // reporter.
        reporter.emailSignUpBackClicked();
        onCancelAction();
    }

    public void onCancelClick(View view) {
        GalmefenLog.verbose(TAG, "onCancelClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Account-signup", "cancel clicked", "", 0);
        onCancelAction();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        GalmefenLog.info(TAG, "onConnected");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        GalmefenLog.info(TAG, "onConnectionFailed: " + connectionResult);
    }

    @Override
    public void onConnectionSuspended(int i) {
        GalmefenLog.info(TAG, "onConnectionSuspended: " + i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GalmefenLog.info(TAG, " >> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_popup);
        // Only the credentials API is added. connect() is asynchronous, so saveCredential must
        // check isConnected before saving.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        googleApiClient.connect();
        initViews();
        // Pre-filling needs the views found by initViews first.
        preFillData();
        AnalyticsWrapper.getAnalytics().trackScreen("Signup Screen");
        reporter.emailSignUpDisplayed();
        GalmefenLog.info(TAG, " << onCreate");
    }

    @Override
    public void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    public void onSelectThumbnailClick(View view) {
        GalmefenLog.verbose(TAG, "onSelectThumbnailClick");
        // The result returns to onActivityResult under SELECT_THUMBNAIL_REQUEST_CODE.
        startActivityForResult(GalleryHelper.getPhotoPickerIntent(),
                SELECT_THUMBNAIL_REQUEST_CODE);
    }

    public void onSubmitClick(View view) {
        GalmefenLog.verbose(TAG, "onSubmitClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Account-signup", "submit clicked", "", 0);
        reporter.emailSignUpLoginClicked();
        // The submit goes ahead only when validation passes.
        if (validateData()) {
            doSubmit();
        }
    }

    public void saveCredential(Credential cred) {
        // A null client and a client that has not yet connected are handled the same way: the
        // popup finishes without saving.
        boolean connected = googleApiClient != null && googleApiClient.isConnected();

        if (connected) {
            // The save result is delivered to CredentialRequestCallback; this branch does not
            // finish the activity itself.
            Auth.CredentialsApi.save(googleApiClient, cred).setResultCallback(
                    new CredentialRequestCallback(this, 3)
            );
        } else {
            // not connected, so finish without saving
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * These static accessors take an instance so other classes can reach the reporter and the
     * private steps without those members being public.
     */
    public static SignupPopupActivityReporter getReporter(SignupPopupActivity activity) {
        return activity.reporter;
    }

    public static void clearSigningUp(SignupPopupActivity activity) {
        activity.isSigningUp = false;
    }

    public static void reportParseError(SignupPopupActivity activity, int parseErrorCode) {
        activity.handleParseError(parseErrorCode);
    }

    public static void dismissLoadingProgress(SignupPopupActivity activity) {
        activity.hideLoadingProgress();
    }

    public static void resolveStatus(SignupPopupActivity activity, Status status) {
        // Passing RC_SAVE means that a status with no resolution still ends the popup with
        // RESULT_OK.
        activity.resolveResult(status, RC_SAVE);
    }

    public static void onSignupSuccessful(SignupPopupActivity activity) {
        activity.signupSuccessful();
    }

    public static String getTag() {
        return TAG;
    }



}
