package login.google;

import com.parse.ParseUser;
import com.parse.boltsinternal.Task;

import java.util.concurrent.Callable;

/**
 * Logs in to Parse with the Google auth data of the login task, blocking until Parse answers. The
 * user, or the login error, goes on to GoogleSignInContinuation.
 */
public final class GoogleSignInLoginCallable implements Callable<ParseUser> {

    public final GoogleSignInLoginTask state;

    public GoogleSignInLoginCallable(GoogleSignInLoginTask task) {
        state = task;
    }

    @Override
    public final ParseUser call() throws Exception {
        Task<ParseUser> login = ParseUser.logInWithInBackground("google", state.params);
        // waitForCompletion blocks the calling thread, so call() must not run on the main thread.
        login.waitForCompletion();
        if (login.isFaulted()) {
            // Rethrown so GoogleSignInContinuation sees the login error instead of a null user.
            throw login.getError();
        }
        return login.getResult();
    }
}
