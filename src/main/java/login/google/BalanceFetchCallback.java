/*
 * Reports the outcome of a balance refetch to the sign-in task's login callback: the saved user
 * always goes back, with a ParseException wrapping the fetch error when the refetch failed.
 */
package login.google;

import com.callavex.piano.user.BalanceTableWrapper;
import com.parse.ParseCallback2;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class BalanceFetchCallback implements BalanceTableWrapper.Callback {

    public final UserSaveCallback saveCallback;

    public BalanceFetchCallback(UserSaveCallback callback) {
        saveCallback = callback;
    }

    @Override
    public final void done(boolean isOK, Exception ex) {
        UserSaveCallback callback = saveCallback;
        if (isOK) {
            // Casts back along UserSaveCallback, GooglePlusLoginCallback, CloudFunctionCallback,
            // FindUserCallback and GoogleSignInContinuation; any other wiring fails with a
            // ClassCastException.
            ParseCallback2<ParseUser,ParseException> loginCallback = ((GoogleSignInContinuation) ((FindUserCallback) callback.loginCallback.cloudCallback.callback).holder).state.callback;
            loginCallback.done(callback.user, null);
        } else {
            ParseCallback2<ParseUser,ParseException> loginCallback = ((GoogleSignInContinuation) ((FindUserCallback) callback.loginCallback.cloudCallback.callback).holder).state.callback;
            loginCallback.done(callback.user, new ParseException(ex));
        }
    }
}
