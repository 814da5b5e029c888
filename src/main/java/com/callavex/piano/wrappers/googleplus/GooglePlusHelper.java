/*
 * Drives Google account sign-in to get an OAuth token. fetchToken either starts a background
 * TokenFetcher for an email already chosen, or checks Play Services and opens the account picker.
 * onActivityResult resumes the flow when the picker or a recovery screen returns. The pending
 * callback and chosen email are static state shared with TokenFetcher, so only one sign-in flow is
 * tracked at a time. The callback is held only weakly, so callers must keep their own reference
 * until done fires. Results return through CallbackRunner on the main looper, and
 * GoogleLoginCallback passes a good token on to the Parse login.
 */
package com.callavex.piano.wrappers.googleplus;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.utils.LoginScreen;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

public class GooglePlusHelper {
    private final static String TAG = GooglePlusHelper.class.getSimpleName();
    /**
     * Weak reference to the callback of the running sign-in. An empty reference also signals that
     * no flow has been started.
     */
    private static WeakReference<GetTokenCallback> lastCallbackRef = new WeakReference<GetTokenCallback>(null);
    /**
     * The account chosen in the picker. TokenFetcher clears it after each attempt, except a
     * recoverable one, so the next fresh fetchToken asks for an account again.
     */
    private static String email;

    public static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/plus.login email";
    /**
     * Request codes checked in onActivityResult. The update-services code is not matched there, so
     * its result falls into the final branch and ends the flow with an empty result.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1500;
    private static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1501;
    private static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1502;
    private static final int REQUEST_CODE_UPDATE_SERVICES = 1;
    private static WeakHandler weakHandler;

    private static String GOOGLE_GET_USER_EXTENDED_INFO_URL = "https://www.googleapis.com/plus/v1/people/me";

    public static String getGoogleUserInfoUrl() {
        return GOOGLE_GET_USER_EXTENDED_INFO_URL;
    }

    public static void fetchToken(final Activity activity, GetTokenCallback callback) {
        GalmefenLog.debug(TAG, ">> fetchToken");

        // The start event is tracked only when no callback is referenced. Retries that pass the
        // same live callback back into fetchToken are therefore not counted again, but a collected
        // callback lets the event count again.
        if (lastCallbackRef.get() == null) { // first time invocation, to track multiple invocation calls are painful
            AnalyticsWrapper.getAnalytics().trackEvent("Google+", "Google+ signin started", "", 0L);
        }

        // With a null callback nothing further happens, not even the account picker.
        if (null != callback) {
            lastCallbackRef = new WeakReference<GetTokenCallback>(callback);
            if (email != null) {
                // Each call creates a new single-thread executor, because getToken blocks and must
                // stay off the UI thread.
                Executors.newSingleThreadExecutor().execute(new TokenFetcher(activity, callback));
            } else {
                GalmefenLog.debug(TAG, "<> fetchToken , email = null");
                // try to Check if correct version of Google Play Services is installed
                int isAvailable = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(activity);
                // When Play Services are missing or outdated, the error dialog is shown if one
                // exists, and the callback is not called from here.
                if (isAvailable != ConnectionResult.SUCCESS) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable,
                            activity, REQUEST_CODE_UPDATE_SERVICES);
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    pickUserAccount(activity);
                }
                GalmefenLog.debug(TAG, "<> fetchToken , email = null");
            }
        }

        GalmefenLog.debug(TAG, "<< fetchToken");
    }

    /**
     * Created lazily on first use and bound to the main looper, so every CallbackRunner posted
     * through it runs on the UI thread.
     */
    public static WeakHandler getWeakHandler() {
        if (null == weakHandler) {
            weakHandler = new WeakHandler(Looper.getMainLooper());
        }
        return weakHandler;
    }

    private static void pickUserAccount(Activity activity) {
        GalmefenLog.debug(TAG, ">> pickUserAccount , activity = " + activity);
        String[] accountTypes = new String[]{"com.google"};
        // Shows only Google accounts, with none preselected. The choice comes back in
        // onActivityResult under REQUEST_CODE_PICK_ACCOUNT.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                accountTypes, false, null, null, null, null);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
        GalmefenLog.debug(TAG, "<< pickUserAccount");
    }

    public static String getEmail() {
        return email;
    }

    public static void clearEmail() {
        GooglePlusHelper.email = null;
    }

    /**
     * Public entry point that lets TokenFetcher send its result through the main-thread handler.
     */
    public static void deliverCallback(GetTokenCallback callback, String token, Exception e) {
        runCallbackInUi(callback, token, e);
    }

    /**
     * Login-screen callback: a non-empty token starts the Parse login, while a null or empty token
     * only stops the progress indicator. The screen is held weakly, and if it is gone the result
     * is just logged.
     */
    public static class GoogleLoginCallback implements GetTokenCallback {
        private WeakReference<LoginScreen> loginScreenRef = new WeakReference<LoginScreen>(null);

        public GoogleLoginCallback(LoginScreen loginScreen) {
            loginScreenRef = new WeakReference<LoginScreen>(loginScreen);
        }

        @Override
        public void done(String token, Throwable error) {
            final LoginScreen loginScreen = loginScreenRef.get();
            if (null == loginScreen) {
                GalmefenLog.error(TAG, "loginScreen == null");
            } else {
                if (token != null && !token.isEmpty()) {
                    loginScreen.showLoadingProgress();

                    ParseHelper.logInGooglePlus(token, loginScreen.getActivity(), new ParseLoginCallback(token, loginScreen));
                } else {
                    loginScreen.hideLoadingProgress();
                }
            }
        }

    }

    /**
     * Resolves profile info on a background thread and calls back on that same thread, not the UI
     * thread. A null result is reported as a NullPointerException in the error argument.
     */
    public static void getGooglePlusUserInfo(final String token, final ResultCallback<GooglePlusUserInfo> callback) {
        Executors.newSingleThreadExecutor().execute(() -> {
            GooglePlusUserInfo result = GooglePlusUserInfo.fromToken(token, GOOGLE_GET_USER_EXTENDED_INFO_URL);
            if (null != result) {
                callback.done(result, null);
            } else {
                callback.done(null, new NullPointerException("Failed to get user info from the token"));
            }

        });
    }

    /**
     * Must be forwarded from the activity's own onActivityResult. Example: the picker returns
     * RESULT_OK with an account name, email is set, and fetchToken now takes the TokenFetcher
     * branch.
     */
    public static void onActivityResult(int requestCode, final int resultCode,
                                        final Intent data, final Activity activity) {
        GalmefenLog.debug(TAG, ">> onActivityResult");
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            GalmefenLog.debug(TAG, "<> onActivityResult REQUEST_CODE_PICK_ACCOUNT");

            GetTokenCallback callback = lastCallbackRef.get();
            if (resultCode == Activity.RESULT_OK) {
                GalmefenLog.debug(TAG, "<> onActivityResult REQUEST_CODE_PICK_ACCOUNT RESULT_OK");
                email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                GalmefenLog.debug(TAG, "<> onActivityResult REQUEST_CODE_PICK_ACCOUNT RESULT_OK email = " + email);
                if (null != callback) {
                    fetchToken(activity, callback);
                }
                GalmefenLog.debug(TAG, "<> onActivityResult REQUEST_CODE_PICK_ACCOUNT RESULT_OK");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancel and any other picker result both end the flow with a null token and a
                // null error; only cancel is tracked in analytics.
                AnalyticsWrapper.getAnalytics().trackEvent("Google+", "Google+ signin canceled", "", 0L);
                runCallbackInUi(callback, null, null);
            } else {
                runCallbackInUi(callback, null, null);
            }
            GalmefenLog.debug(TAG, "<< onActivityResult REQUEST_CODE_PICK_ACCOUNT");
        } else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR ||
                requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)
                && resultCode == Activity.RESULT_OK) {
            // Reached only for the two recovery request codes with RESULT_OK. Every other
            // unmatched result, including the update-services one, ends the flow with empty
            // values.
            GalmefenLog.debug(TAG, ">> onActivityResult ERROR_RECOVER");
            handleAuthorizeResult(resultCode, data, activity);
            GalmefenLog.debug(TAG, "<< onActivityResult ERROR_RECOVER");
        } else {
            runCallbackInUi(lastCallbackRef.get(), null, null);
        }
        GalmefenLog.debug(TAG, "<< onActivityResult");
    }

    private static void handleAuthorizeResult(int resultCode, Intent data, Activity activity) {
        GalmefenLog.debug(TAG, ">> handleAuthorizeResult");
        // Without result data, the user sees an error dialog and the flow ends with a null token.
        if (data == null) {
            DialogHelper.showInnerErrorDialog(activity);
            runCallbackInUi(lastCallbackRef.get(), null, null);
            GalmefenLog.debug(TAG, "<< handleAuthorizeResult");
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // email was kept when the recoverable exception occurred, so this retry asks for a
            // token for the same account.
            GooglePlusHelper.fetchToken(activity, lastCallbackRef.get());
            GalmefenLog.debug(TAG, "<< handleAuthorizeResult");
            return;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            GalmefenLog.debug(TAG, "<< handleAuthorizeResult");
            runCallbackInUi(lastCallbackRef.get(), null, null);
            return;
        }
        DialogHelper.showInnerErrorDialog(activity);
        runCallbackInUi(lastCallbackRef.get(), null, null);
        GalmefenLog.debug(TAG, "<< handleAuthorizeResult");
    }

    public static void handleException(final Exception e, final Activity activity) {//todo improve error handling
        GalmefenLog.debug(TAG, ">> handleException");

        if (null != activity) {
            // Starts the recovery intent on the UI thread, because TokenFetcher calls this method
            // from its worker thread. The outcome returns under
            // REQUEST_CODE_RECOVER_FROM_AUTH_ERROR.
            activity.runOnUiThread(() -> {
                //get Intent from error ability
                Intent intent = ((UserRecoverableAuthException) e).getIntent();
                activity.startActivityForResult(intent, REQUEST_CODE_RECOVER_FROM_AUTH_ERROR);
            });
        }

        GalmefenLog.debug(TAG, "<< handleException");
    }

    /**
     * Posts the callback instead of calling it directly, so it always runs on the main thread,
     * even when the result comes from TokenFetcher's worker.
     */
    private static void runCallbackInUi(GetTokenCallback callback, String token, Throwable error) {
        getWeakHandler().post(new CallbackRunner(callback, token, error));
    }

    /**
     * done receives either a token or an error. On cancel or a failed recovery, both arguments are
     * null.
     */
    public static interface GetTokenCallback {
        public void done(String token, Throwable error);
    }
}
