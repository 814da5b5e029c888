/*
 * Logs the user out and replaces them with a new automatic user. It clears saved songs, logs out
 * of Facebook when connected, logs out of Parse, then enables automatic users. It writes device
 * info onto the new current user and saves it, and BalanceSaveCallback then chooses which stored
 * runnable runs.
 */
package com.callavex.piano.user;

import com.facebook.login.LoginManager;
import com.callavex.piano.user.songs.MySongs;
import com.parse.ParseUser;

import java.util.concurrent.Callable;

public final class SessionTask implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;

    public SessionTask(Runnable runnable, Runnable runnable2) {
        this.kind = 0;
        // The constructor's first runnable is stored in second and its second in first: first runs
        // when no balance wrapper exists, and second runs after a balance fetch.
        this.second = runnable;
        this.first = runnable2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        try {
            switch (this.kind) {
                default: {
                    MySongs.clear();
                    if (GalmefenUser.isConnectedToFacebook()) {
                        LoginManager.getInstance().logOut();
                    }
                    ParseUser.logOut();
                    ParseUser.enableAutomaticUser();
                    ParseUser user = ParseUser.getCurrentUser();
                    GalmefenUser.writeDeviceInfo(user);
                    user.saveInBackground(new BalanceSaveCallback(this));
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked throwables without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
