/*
 * Keeps this device's Parse installation record up to date. fill links the current user and writes
 * OS version, device model, last-session time and a fixed flavor value, and it asks Firebase for a
 * messaging token when none is stored. The other public methods stamp notification time, relink
 * the user or overwrite the token. Every write ends in save, which looks up the current
 * installation again and saves it in the background. The token fetch is asynchronous, and its
 * listener only puts the token on the installation object without saving it.
 */
package com.callavex.piano.user;

import android.os.Build;

import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Date;

public class InstallationTableWrapper {
    private static final String TAG = "InstallationTableWrapper";
    public static final String KEY_LAST_SESSION = "lastSession";
    public static final String KEY_LAST_NOTIFICATION = "lastNotification";
    public static final String KEY_OS_VERSION = "OSVersion";
    public static final String KEY_HARDWARE = "hardware";
    public static final String KEY_USER = "user";
    private static final String KEY_FIREBASE_TOKEN = "firebaseToken";
    public static final String KEY_FLAVOR = "flavor";

    public static String getTag() {
        return TAG;
    }

    /**
     * Does nothing when there is no current installation. save is issued straight away and does
     * not wait for the token request to finish.
     */
    public static void fill() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        if (installation != null) {
            // Add user if available
            setUserToInstallation(installation);
            // A token is requested only when the stored one is null or empty, so an existing token
            // is never replaced here.
            if (Strings.isNullOrEmpty(installation.getString(KEY_FIREBASE_TOKEN)))
                fillFirebaseToken(installation);
            installation.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            installation.put(KEY_HARDWARE, Build.MODEL);
            installation.put(KEY_LAST_SESSION, new Date());
            installation.put(KEY_FLAVOR, "google");
            save();
        }
    }

    private static void fillFirebaseToken(ParseInstallation installation) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> handleFirebaseTokenResult(installation, task));
    }

    /**
     * A failed task or an empty token is only logged and leaves any stored token as it was. A
     * usable token is put on the installation object but not saved by this method.
     */
    private static void handleFirebaseTokenResult(ParseInstallation installation, Task<String> task) {
        if (!task.isSuccessful()) {
            GalmefenLog.warning(TAG, "Fetching FCM registration token failed: " + task.getException());
            return;
        }
        String token = task.getResult();

        if (!Strings.isNullOrEmpty(token)) {
            GalmefenLog.verbose(TAG, "Firebase token :" + token);
            installation.put(KEY_FIREBASE_TOKEN, token);
        } else {
            GalmefenLog.warning(TAG, "can't retrieve firebase token");
        }
    }

    /**
     * Entry point for a token task started elsewhere. It handles the result the same way fill's
     * own request does.
     */
    public static void onFirebaseTokenFetched(ParseInstallation installation, Task<String> task) {
        handleFirebaseTokenResult(installation, task);
    }

    /**
     * Stores whatever is passed, null or empty included, and saves at once.
     */
    public static void updateFirebaseToken(String firebaseToken) {
        ParseInstallation.getCurrentInstallation().put(KEY_FIREBASE_TOKEN, firebaseToken);
        save();
    }

    /**
     * Returns the creation time of the installation record. If the lookup throws, the error is
     * logged and the current time is returned instead.
     */
    public static Date getInstallDate() {
        try {
            return ParseInstallation.getCurrentInstallation().getCreatedAt();
        } catch (Exception ex) {
            GalmefenLog.error(TAG, ex.getMessage());
            return new Date();
        }
    }

    public static void updateUser() {
        GalmefenLog.debug(TAG, ">> update user");
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The installation is saved only when a user could be linked. With nobody logged in,
        // nothing is written.
        if (setUserToInstallation(installation)) {
            save();
        }
        GalmefenLog.debug(TAG, "<< update user");
    }

    public static void updateLastNotification() {
        GalmefenLog.debug(TAG, ">>> update last notification");
        ParseObject installation = ParseInstallation.getCurrentInstallation();
        if (installation != null) {
            // Both timestamps are set from separate Date objects, so they can differ by a few
            // milliseconds.
            installation.put(KEY_LAST_NOTIFICATION, new Date());
            installation.put(KEY_LAST_SESSION, new Date());
            save();
        }
    }

    /**
     * Returns true only when both the installation and the current user are non-null, and in that
     * case it also refreshes lastSession. updateUser uses the result to decide whether to save;
     * fill ignores it.
     */
    private static boolean setUserToInstallation(ParseInstallation installation) {
        ParseUser user = GalmefenUser.getCurrentUser();
        if (installation != null && user != null) {
            GalmefenLog.debug(TAG, "<> update user updating");
            installation.put(KEY_USER, user);
            installation.put(KEY_LAST_SESSION, new Date());
            return true;
        }
        GalmefenLog.debug(TAG, "<> update user failed");
        return false;
    }

    /**
     * Any exception is logged and turned into an empty string.
     */
    public static String getObjectId() {
        try {
            return ParseInstallation.getCurrentInstallation().getObjectId();
        } catch (Exception ex) {
            GalmefenLog.error(TAG, ex.getMessage());
            return "";
        }
    }

    private static void save() {
        ParseObject installation = null;
        // A Throwable from the lookup is caught so that a failed lookup just skips the save
        // instead of propagating.
        try {
            installation = ParseInstallation.getCurrentInstallation();
        } catch (Throwable ex) {
            GalmefenLog.error(TAG, ex);
        }
        if (installation != null) {
            installation.saveInBackground(new DispatchingSaveCallback(installation, 1));
        }
    }
}
