/*
 * Wraps common Parse operations for the app: reading the current user's avatar URL, finding users
 * by e-mail or device, and sending pushes to a user's installations. It also starts the Google and
 * Google+ login flows, copies intent data between intents and saves a Parse file to local storage.
 * The methods are static and share no state beyond the log tag and push extra key. Most network
 * work is handed to Parse background calls, executor tasks or callbacks, so the login and lookup
 * methods return before any result arrives.
 */
package com.callavex.piano.wrappers.parse;

import android.app.Activity;
import android.content.Intent;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.utils.GdxUtils;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.googleplus.GooglePlusHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import googleplus.GooglePlusUserInfoCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

import login.google.CloudFunctionCallback;
import login.google.EmailVerificationReward;
import login.google.FindUserCallback;
import login.google.GoogleSignInLoginTask;

import org.json.JSONObject;

/**
 * Helper class to retrieve common parse data
 */
public class ParseHelper {
    private static final String TAG = "ParseHelper";
    private final static String PARSE_PUSH_DATA_EXTRA_KEY = "com.parse.Data";

    public static String getTag() {
        return TAG;
    }

    public static void checkUserVerifiedEmail(Activity activity) {
        // The reward thread starts only when the balance table shows no e-mail verification award
        // yet and the user has neither a Facebook nor a Google+ link.
        if (!BalanceTableWrapper.getInstance().didAwardedForEmailVerification()
                && !GalmefenUser.isConnectedToFacebook() && !GalmefenUser.isConnectedToGooglePlus()) {
            new Thread(new EmailVerificationReward(activity)).start();
        }
    }

    /**
     * Returns null when the intent is null, lacks the Parse data extra, or holds JSON that fails
     * to parse. When the JSON parses but has no "alert" key, optString yields an empty string
     * rather than null.
     */
    public static String extractPushMessage(Intent intent) {
        String message = null;
        if (intent != null) {
            if (intent.hasExtra(PARSE_PUSH_DATA_EXTRA_KEY)) {
                try {
                    JSONObject json = new JSONObject(intent.getExtras().getString(
                            PARSE_PUSH_DATA_EXTRA_KEY));
                    message = json.optString("alert");
                } catch (Throwable e) {
                    GalmefenLog.error(TAG, e);
                }
            }
        }
        return message;
    }

    public static void findSuggestedUser(ResultCallback<ParseUser> resultCallback) {
        GalmefenUser.searchUserForDevice(new FindUserCallback(resultCallback, 0));
    }

    /**
     * Queries the "_User" class for rows whose "email" column equals the given address and
     * delivers them to the callback. If building or starting the query throws, the callback
     * receives a null list and the wrapped ParseException.
     */
    public static void getUserNameByEmail(String email, FindCallback<ParseObject> findCallback){
        final String email_key = "email";
        try {
            ParseQuery<ParseObject> query = new ParseQuery<>("_User");
            query.whereEqualTo(email_key, email);
            query.findInBackground(findCallback);
        } catch (Throwable e) {
            if (null != findCallback){
                findCallback.done(null, new ParseException(e));
            }
            GalmefenLog.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Prefers the "avatarURL" string and falls back to the URL of the "thumbnail" file. An empty
     * or missing result becomes null, and a null user also gives null.
     */
    public static String getUserThumbnailUrl(ParseUser user) {
        String url = null;
        if (null != user) {
            url = user.getString("avatarURL");
            if (null == url || url.isEmpty()) {
                ParseFile file = user.getParseFile("thumbnail");
                if (null != file) {
                    url = file.getUrl();
                }
            }
            if (null != url && !url.isEmpty()) {

                if( url.startsWith("http://graph.facebook.com")) {
                    url = url.replace("http:", "https:");
                }
            } else {
                url = null;
            }
        }

        return url;
    }

    public static String getUserThumbnailUrl(){
        return getUserThumbnailUrl(GalmefenUser.getCurrentUser());
    }

    public static boolean isPushChannelValid(String channel) {
        // Pattern.matches must match the whole string, so a channel such as "piano-fans" passes,
        // while "1abc" or "-abc" fail on the first character. A null channel returns false.
        String regex = "^[a-zA-z][\\w-]*";
        return channel != null && Pattern.matches(regex, channel);
    }
    /**
     * Log in or link Login with a parseUser + Google credentials
     */
    public static void logInGoogle(
            final GoogleSignInAccount account, final String accessToken,
            final Activity activity, final LogInCallback callback){

        final ParseUser currentUser = GalmefenUser.getCurrentUser();
        // A user counts as fresh when signed in anonymously or not signed in at all; the login
        // task receives this flag together with the current user.
        final boolean isFreshUser = (GalmefenUser.isLoggedAnonymous() || null == currentUser);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", account.getId());
        params.put("id_token", account.getIdToken());
        params.put("email", account.getEmail());

        GalmefenLog.debug(TAG, "GoogleSignIn: starting logInWithInBackground");
        // Blocks the calling thread for two seconds before the login task is queued on the
        // application executor.
        GdxUtils.sleep(2000);
        GalmefenApplication.getInstance().getExecutor().execute(
                new GoogleSignInLoginTask(params, isFreshUser,
                        account, currentUser, callback));
    }


    /**
     * Log in or link Login with a parseUser + Google+ credentials
     */
    public static void logInGooglePlus(final String accessToken,
                                       final Activity activity, final LogInCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);

        // With an anonymous user or no user, the access token is exchanged through the
        // "getParseUserSessionToken" cloud function. Otherwise the stored merge-balance user id is
        // cleared and the Google+ profile is fetched.
        final boolean linkingMode = GalmefenUser.isLoggedAnonymous() || (null == GalmefenUser.getCurrentUser());

        if (linkingMode) {

            ParseCloud.callFunctionInBackground("getParseUserSessionToken", params,
                    new CloudFunctionCallback(callback, 1));

        } else {

            GalmefenSettings.getInstance().setUserIdForMergeBalance("");

            GooglePlusHelper.getGooglePlusUserInfo(accessToken, new GooglePlusUserInfoCallback(callback, 10));
        }
    }

    /**
     * Data, extras and action are each copied only when present in the origin intent, so existing
     * target values are kept otherwise. If either intent is null, nothing happens.
     */
    public static void passIntentDataToAnotherIntent(Intent originIntent, Intent targetIntent) {
        if (null != originIntent && null != targetIntent) {
            if (null != originIntent.getData()) {
                targetIntent.setData(originIntent.getData());
            }

            if (null != originIntent.getExtras()) {
                targetIntent.putExtras(originIntent.getExtras());
            }
            if (null != originIntent.getAction()) {
                targetIntent.setAction(originIntent.getAction());
            }
        }
    }

    /**
     * The file is written to the application folder under its own Parse name, replacing any
     * existing file with that name. The method returns true only after every byte is written and
     * the stream is closed, and false when the file or its data is null or an error is logged.
     */
    public static boolean saveParseFile(ParseFile file, String path) {
        boolean retval = false;
        try {
            if (null != file) {
                // ParseFile.getData runs synchronously and returns the bytes before the method
                // goes on.
                byte[] bytes = file.getData();
                if (null != bytes) {
                    path = Constants.PIANO_APPLICATION_FOLDER + File.separator + file.getName();
                    File f = new File(path);
                    if (f.exists()) {
                        f.delete();
                    }
                    FileOutputStream fout = new FileOutputStream(f);
                    fout.write(bytes);
                    fout.close();
                    retval = true;
                }
            }
        } catch (com.parse.ParseException | IOException e) {
            GalmefenLog.error(TAG, "Save parseFile error  : " + e.getMessage(), e);
        }
        return retval;
    }



    public static void sendPushNotificationToAnotherUser(final String message, final ParseUser user) {
        GalmefenLog.debug(TAG, ">> sendPushNotificationToAnotherUser");

        if (null != user) {

            try {
                // The push targets every installation whose "user" field points to this user. A
                // null user sends nothing, and failures are only logged.
                ParseQuery<ParseInstallation> query = ParseInstallation.getQuery();
                query.whereEqualTo("user", user);

                ParsePush push = new ParsePush();
                push.setQuery(query);
                push.setMessage(message);
                push.sendInBackground();
            } catch (Throwable e) {
                GalmefenLog.error(TAG, "<> sendPushNotificationToAnotherUser error : " + e.getMessage(), e);
            }
        }

        GalmefenLog.debug(TAG, "<< sendPushNotificationToAnotherUser");
    }

}
