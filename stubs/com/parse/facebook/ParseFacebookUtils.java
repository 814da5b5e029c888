// Stand-in for the Parse Facebook utils (not served by any registry): no Facebook account is ever signed in
// here, so a log-in ends as the SDK reports a cancelled one (no user, no error) and a link fails.
package com.parse.facebook;

import android.app.Activity;
import android.content.Intent;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.boltsinternal.Task;

import java.util.Collection;

public final class ParseFacebookUtils {
    private ParseFacebookUtils() {
    }

    public static boolean isLinked(ParseUser user) {
        return user.isLinked("facebook");
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here, while the real method passes the result to the Facebook callback
        // manager and reports whether it was handled.
        return false;
    }

    public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions,
                                                            final LogInCallback callback) {
        Task.forResult(null).continueWith(task -> {
            callback.done(null, null);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static void linkWithReadPermissionsInBackground(ParseUser user, Activity activity,
                                                           Collection<String> permissions, final SaveCallback callback) {
        Task.forResult(null).continueWith(task -> {
            callback.done(new ParseException(ParseException.OTHER_CAUSE, "No Facebook account is signed in."));
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }
}
