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

/**
 * Handles the Google sign-in result and continues with the Parse login.
 */
class GoogleSignInLoginTask implements OnCompleteListener<GoogleSignInAccount> {

    String identifier;
    GoogleSignInAccount account;
    ParseObject anonymousUser;
    byte[] serverVerif;
    ParseCallback2<ParseUser, ParseException> callback;
    boolean linkExisting;

    GoogleSignInLoginTask(boolean anonymous, ParseCallback2<ParseUser, ParseException> callback) {
        ParseUser user;
        linkExisting   = anonymous;
        this.callback  = callback;
        // An anonymous user is kept only in link mode, and only when the current user is
        // anonymous.
        if (linkExisting && (user = ParseUser.getCurrentUser()) != null && ParseAnonymousUtils.isLinked(user)) {
            anonymousUser = user;
        }
    }

    @Override
    public final void onComplete(Task<GoogleSignInAccount> googleTask) {
        if (GalmefenGoogleAuth.hasErrors(googleTask)) {
            GalmefenLog.error(ParseHelper.getTag(), "" + googleTask.getException());
            this.callback.done(null, new ParseException(googleTask.getException()));
            return;
        }
        account    = googleTask.getResult();
        identifier = account.getId();
        // A null server auth code would throw here; the code assumes one was requested.
        serverVerif = account.getServerAuthCode().getBytes();
        // The login runs in the background; its continuation runs on the UI thread, where it
        // sleeps and blocks.
        com.parse.boltsinternal.Task.call(new GoogleSignInLoginCallable(this)).continueWith(new GoogleSignInContinuation(this), com.parse.boltsinternal.Task.UI_THREAD_EXECUTOR);
    }
}
