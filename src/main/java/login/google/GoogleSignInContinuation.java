/*
 * Runs on the UI thread after the Parse login with the Google account. For a new user, or when
 * linking was requested, it writes the account's names, Google id, email and photo onto the user.
 * It then records any anonymous user for a later balance merge, makes the session current and
 * reports success. For an existing user reached without linking, it instead queries users by
 * Google id and continues in FindUserCallback, which merges or links. A null login result or a
 * thrown error is only logged.
 */
package login.google;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Handles the result of the Parse login with a Google account: fills in the profile of a new
 * or linked user, or otherwise looks up an existing user with the same Google id.
 */

public final class GoogleSignInContinuation implements Continuation<ParseUser,Object> {

    public final GoogleSignInLoginTask state;

    public GoogleSignInContinuation(GoogleSignInLoginTask task) {
        state = task;
    }

    @Override
    public final Object then(Task<ParseUser> task) {
        try {
            final ParseUser user = task.getResult();
            final GoogleSignInLoginTask inLoginTask = state;
            if (user == null) {
                GalmefenLog.error(ParseHelper.getTag(), "logInWithInBackground failed for google: " + inLoginTask.identifier.toString());
                GalmefenLog.error(ParseHelper.getTag(), task.getError());
            } else {
                GalmefenLog.debug(ParseHelper.getTag(), "GoogleSignIn: back from logInWithInBackground");

                GoogleSignInAccount account = inLoginTask.account;
                // linkExisting comes from the task's constructor flag, so a returning user still
                // gets the profile rewritten when linking is requested.
                if (user.isNew() || inLoginTask.linkExisting) {
                    if (account.getDisplayName() != null) {
                        user.put("name", account.getDisplayName());
                        user.put("fullName", account.getDisplayName());
                    }
                    if (account.getGivenName() != null) {
                        user.put("firstName", account.getGivenName());
                    }
                    if (account.getFamilyName() != null) {
                        user.put("lastName", account.getFamilyName());
                    }
                    if (account.getId() != null) {
                        user.put("googlePlusId", account.getId());
                    }
                    // Both email fields are set only when userEmail is empty, so an address
                    // already on the user is kept.
                    if (Strings.isNullOrEmpty(user.getString("userEmail"))) {
                        user.put("userEmail", account.getEmail());
                        user.put("email", account.getEmail());
                    }
                    if (Strings.isNullOrEmpty(user.getString("name")) && account.getDisplayName() != null) {
                        user.put("name", account.getDisplayName());
                    }
                    if (account.getPhotoUrl() != null) {
                        user.put("avatarURL", account.getPhotoUrl().toString());
                    }

                    ParseObject anonymousUser = inLoginTask.anonymousUser;

                    if (anonymousUser != null) {
                        // The anonymous user's id is saved in settings so its balance can be
                        // merged into this account afterwards.
                        GalmefenSettings.getInstance().setUserIdForMergeBalance(anonymousUser.getObjectId());
                    }
                    
                    // become() is the blocking form, so this session is already the current user
                    // when the callback runs on the next line.
                    ParseUser.become(user.getSessionToken());
                    inLoginTask.callback.done(user, null);
                    GalmefenLog.debug(ParseHelper.getTag(), "GoogleSignIn: logInWithInBackground callback done, calling login callback");
                } else {
                    // look for an existing user with this Google id
                    ParseQuery<ParseUser> query = ParseQuery.getQuery(ParseUser.class);
                    query.whereEqualTo("googlePlusId", account.getId());
                    // Mode 1 makes FindUserCallback treat this continuation as its holder and take
                    // the sign-in branch.
                    query.findInBackground(new FindUserCallback(this,1));
                }
            }
        } catch (Throwable error) {
            GalmefenLog.debug(ParseHelper.getTag(), String.format("GoogleSignIn: logInWithInBackground error " + error.getMessage()));
            GalmefenLog.error(ParseHelper.getTag(), error);
        }
        return null;
    }
}
