/*
 * Turns the Status of a credential save into one debug log line under PianoGoogleApisUtils' tag; a
 * failed save's line also carries the status text.
 */
package credentials;

import com.callavex.piano.features.smartLock.PianoGoogleApisUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Result of PianoGoogleApisUtils saving a credential; the outcome is only logged.
 */
public final class CredentialSaveCallback implements ResultCallback<Status> {

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            GalmefenLog.debug(PianoGoogleApisUtils.TAG, "credential saved");
        } else {
            // Any status that is not a success ends up here and is only logged, with nothing
            // retried.
            GalmefenLog.debug(PianoGoogleApisUtils.TAG, "credential not saved: " + status);
        }
    }
}
