/*
 * Holds the state of one Google-to-Parse sign-in and starts it. It starts either through run(),
 * after the public constructor has supplied the account, or through onComplete(), when Google
 * Sign-In finishes. Both start the login callable in the background and continue in
 * GoogleSignInContinuation on the UI thread. That continuation and its follow-on callbacks read
 * these fields and report to callback.
 */
package login.google;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseCallback2;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.HashMap;

/**
 * Handles the Google sign-in result and continues with the Parse login.
 */
public class GoogleSignInLoginTask implements OnCompleteListener<GoogleSignInAccount>, Runnable {

    String identifier;
    GoogleSignInAccount account;
    public ParseObject anonymousUser;
    /**
     * Raw bytes of the account's server auth code, filled only by onComplete.
     */
    byte[] serverVerif;
    public ParseCallback2<ParseUser, ParseException> callback;
    /**
     * When true, the continuation rewrites the profile even for a returning user, and an anonymous
     * current user is kept for merging.
     */
    boolean linkExisting;
    HashMap<String, String> params;

    GoogleSignInLoginTask(boolean anonymous, ParseCallback2<ParseUser, ParseException> callback) {
        ParseUser user;
        linkExisting   = anonymous;
        this.callback  = callback;
        // The anonymous user is kept only when linking was requested and the current user is
        // anonymous; otherwise it stays null and the continuation skips the balance-merge step.
        if (linkExisting && (user = ParseUser.getCurrentUser()) != null && ParseAnonymousUtils.isLinked(user)) {
            anonymousUser = user;
        }
    }

    /**
     * Logs in with the auth data already built from the account (id, id_token, email); the current
     * user is kept for linking only when it is anonymous and the login is for a fresh user.
     */
    public GoogleSignInLoginTask(HashMap<String, String> params, boolean isFreshUser, GoogleSignInAccount account,
                                 ParseUser currentUser, ParseCallback2<ParseUser, ParseException> callback) {
        linkExisting  = isFreshUser;
        this.callback = callback;
        this.params   = params;
        this.account  = account;
        identifier    = account.getId();
        if (linkExisting && currentUser != null && ParseAnonymousUtils.isLinked(currentUser)) {
            anonymousUser = currentUser;
        }
    }

    @Override
    public final void run() {
        com.parse.boltsinternal.Task.call(new GoogleSignInLoginCallable(this)).continueWith(new GoogleSignInContinuation(this), com.parse.boltsinternal.Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public final void onComplete(Task<GoogleSignInAccount> googleTask) {
        // A failed Google sign-in ends here with an error on the callback, and no Parse login is
        // attempted.
        if (!googleTask.isSuccessful()) {
            GalmefenLog.error(ParseHelper.getTag(), "" + googleTask.getException());
            this.callback.done(null, new ParseException(googleTask.getException()));
            return;
        }
        account    = googleTask.getResult();
        identifier = account.getId();
        serverVerif = account.getServerAuthCode().getBytes();
        com.parse.boltsinternal.Task.call(new GoogleSignInLoginCallable(this)).continueWith(new GoogleSignInContinuation(this), com.parse.boltsinternal.Task.UI_THREAD_EXECUTOR);
    }
}
