/*
 * Reports the end of the Google+ merge flow, once the balance refetch finishes, to the
 * LogInCallback held by the user-info callback.
 */
package login.google;

import com.callavex.piano.user.BalanceTableWrapper;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class MergeBalanceCallback implements BalanceTableWrapper.Callback {

    public final LoginBalanceCallback loginBalanceCallback;
    public final ParseUser user;
    /**
     * The login error from before the refetch; it is reported as is when the fetch succeeds, but
     * replaced by the fetch error when the fetch fails.
     */
    public final ParseException error;

    public MergeBalanceCallback(LoginBalanceCallback callback, ParseUser user, ParseException exception) {
        loginBalanceCallback = callback;
        this.user = user;
        error = exception;
    }

    @Override
    public final void done(boolean isOK, Exception ex) {
        LoginBalanceCallback callback = loginBalanceCallback;
        if (isOK) {
            // Reached by casting back through LoginBalanceCallback, CloudFunctionCallback and
            // GooglePlusMergeCallback.
            LogInCallback userInfoCallback = (LogInCallback) ((GooglePlusMergeCallback) callback.cloudCallback.callback).holder.callback;
            userInfoCallback.done(user, error);
        } else {
            LogInCallback userInfoCallback = (LogInCallback) ((GooglePlusMergeCallback) callback.cloudCallback.callback).holder.callback;
            userInfoCallback.done(user, new ParseException(ex));
        }
    }
}
