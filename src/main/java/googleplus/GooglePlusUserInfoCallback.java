package googleplus;

import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.wrappers.googleplus.GooglePlusHelper;
import com.callavex.piano.wrappers.googleplus.GooglePlusUserInfo;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import login.google.GooglePlusMergeCallback;

/**
 * Receives the Google profile of a signed-in user who connects Google, and looks up the users
 * already holding that Google id; GooglePlusMergeCallback then merges or links. The callback is the
 * LogInCallback of the connect flow, told of a failed profile fetch on the main thread.
 */
public final class GooglePlusUserInfoCallback implements ResultCallback<GooglePlusUserInfo> {

    /**
     * Must be a LogInCallback; it is cast only when the profile fetch fails.
     */
    public final Object callback;
    public final int mode;

    public GooglePlusUserInfoCallback(Object callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void done(GooglePlusUserInfo userInfo, Throwable error) {
        if (userInfo != null) {
            ParseQuery<ParseUser> query = ParseQuery.getQuery(ParseUser.class);
            // Every user holding this Google id is fetched, so GooglePlusMergeCallback may get
            // more than one.
            query.whereEqualTo("googlePlusId", userInfo.getId());
            query.findInBackground(new GooglePlusMergeCallback(this, userInfo));
        } else {
            // The LogInCallback gets a null user with the error, on the handler's thread rather
            // than the one calling done.
            GooglePlusHelper.getWeakHandler().post(() -> ((LogInCallback) callback).done(null, new ParseException(error)));
        }
    }
}
