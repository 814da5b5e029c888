package credentials;

import android.app.Activity;

import com.callavex.piano.features.smartLock.PianoGoogleApisUtils;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.popups.LoginPopupActivity;
import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.ui.activities.popups.SignupPopupActivity;
import com.callavex.piano.utils.GalmefenLog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Result callback of the Google Smart Lock and sign-in calls; mode tells the owner and the call:
 * 0, PianoGoogleApisUtils requesting a credential; 1, LoginPopupActivity requesting a credential;
 * 2, RankAlertPopup signing out before a Google sign-in; 3, SignupPopupActivity saving the new
 * account's credential.
 */
public final class CredentialRequestCallback implements ResultCallback<Result> {

    public final Object owner;
    /**
     * owner must be of the class that mode names, or the cast in onResult throws
     * ClassCastException.
     */
    public final int mode;

    public CredentialRequestCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onResult(Result result) {
        Status status = result.getStatus();
        switch (mode) {
            case 0: {
                // The result is cast only on success; in modes 0 and 1 it must then be a
                // CredentialRequestResult.
                if (status.isSuccess()) {
                    GalmefenLog.debug(PianoGoogleApisUtils.TAG, "credential retrieved: "
                            + ((CredentialRequestResult) result).getCredential().getId());
                } else {
                    GalmefenLog.debug(PianoGoogleApisUtils.TAG, "credential request failed: " + status);
                }
                break;
            }
            case 1: {
                LoginPopupActivity activity = (LoginPopupActivity) owner;
                // The request answered, so the overlay started with it is no longer needed.
                ClearLoadingActivity.finishLoading();
                if (status.isSuccess()) {
                    activity.onCredentialRetrieved(((CredentialRequestResult) result).getCredential());
                } else {
                    activity.resolveResult(status);
                }
                break;
            }
            case 2: {
                // Signed out whatever the outcome; the account is picked anew and the answer comes
                // back to the popup's onActivityResult with RC_SIGN_IN.
                RankAlertPopup popup = (RankAlertPopup) owner;
                // A popup no longer attached to its activity cannot start an activity for a
                // result, so the sign-in is dropped then.
                if (popup.isAdded()) {
                    popup.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(
                            RankAlertPopup.getGoogleApiSupport(popup).getGoogleApiClient()), RankAlertPopup.RC_SIGN_IN);
                }
                break;
            }
            // Every mode other than 0 to 2 lands here, so any other mode is treated as the signup
            // popup.
            default: {
                SignupPopupActivity activity = (SignupPopupActivity) owner;
                if (status.isSuccess()) {
                    GalmefenLog.debug(SignupPopupActivity.getTag(), "Credential Save: OK");
                    // The popup closes with RESULT_OK only after the credential is saved.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    SignupPopupActivity.resolveStatus(activity, status);
                }
                break;
            }
        }
    }
}
