/*
 * Follows the save of the merged user's Google profile. The outcome of the save is only logged,
 * and the flow moves on to a balance refetch whose result BalanceFetchCallback reports. Without a
 * balance table, the login callback is told directly.
 */
package login.google;

import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.parse.ParseCallback2;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public final class UserSaveCallback implements SaveCallback {

    public final GooglePlusLoginCallback loginCallback;
    public final ParseUser user;

    public UserSaveCallback(GooglePlusLoginCallback callback, ParseUser user2) {
        loginCallback = callback;
        user = user2;
    }

    @Override
    public final void done(ParseException exception) {
        if (exception == null) {
            GalmefenLog.info(ParseHelper.getTag(), "Current user updated and is G+ User");
        } else {
            GalmefenLog.info(ParseHelper.getTag(), "Current not user updated ,error = " + exception.getMessage());
        }
        // A save error does not stop the balance refetch. It reaches the login callback only on
        // the no-table path, since BalanceFetchCallback reports only fetch errors.
        if (BalanceTableWrapper.getInstance() != null) {
            BalanceTableWrapper.getInstance().fetchData(new BalanceFetchCallback(this), true);
        } else {
            ParseCallback2<ParseUser,ParseException> inLoginCallback = ((GoogleSignInContinuation) ((FindUserCallback) loginCallback.cloudCallback.callback).holder).state.callback;
            inLoginCallback.done(user, exception);
        }
    }
}
