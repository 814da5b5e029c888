/*
 * After the merged session is current, refetches the balance table and lets MergeBalanceCallback
 * report the result. With no balance table, it reports the login outcome directly to the Google+
 * user-info callback.
 */
package login.google;

import com.callavex.piano.user.BalanceTableWrapper;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class LoginBalanceCallback implements LogInCallback {

    public final CloudFunctionCallback cloudCallback;

    public LoginBalanceCallback(CloudFunctionCallback cloudCallback) {
        this.cloudCallback = cloudCallback;
    }

    @Override
    public final void done(ParseUser user, ParseException exception) {
        if (BalanceTableWrapper.getInstance() != null) {
            BalanceTableWrapper.getInstance().fetchData(new MergeBalanceCallback(this, user, exception), true);
        } else {
            // The login error is passed on unchanged.
            LogInCallback inUserCallback = (LogInCallback) ((GooglePlusMergeCallback) cloudCallback.callback).holder.callback;
            inUserCallback.done(user, exception);
        }
    }
}
