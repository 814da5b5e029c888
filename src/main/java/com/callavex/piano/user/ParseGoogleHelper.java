/*
 * Bridges Google Sign-In to a Parse login. logInInBackground launches the Google sign-in activity
 * under RC_SIGN_IN and returns the task held in mTcs. The hosting activity must forward its
 * onActivityResult here. A successful Google result triggers a Parse login under the "google" auth
 * type with the account's id, ID token, email and display name. mTcs is settled with the Parse
 * user, a cancellation or an error, always through trySet, so a second outcome for an already
 * finished task is dropped.
 */
package com.callavex.piano.user;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.parse.boltsinternal.Continuation;
import com.parse.ParseUser;

public class ParseGoogleHelper implements GoogleApiClient.OnConnectionFailedListener {
    public static final String GOOGLE_CANCEL_CODE = "12501";
    private static final String AUTH_TYPE = "google";
    /**
     * onActivityResult reacts only to this request code, so the activity must pass back the code
     * it was given.
     */
    public static final int RC_SIGN_IN = 6006;
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ID_TOKEN = "id_token";
    private static final String KEY_NAME = "fullName";
    private static final String KEY_ID = "id";
    private final GoogleSignInOptions mGso;
    /**
     * Holds the login in progress. It is replaced only after the previous task has completed.
     */
    private TaskCompletionSource<ParseUser> mTcs;

    /**
     * Carries the ConnectionResult so a caller can read it from the task's error.
     */
    public static class ConnectionFailed extends RuntimeException {
        public final ConnectionResult result;

        public ConnectionFailed(ConnectionResult result) {
            super(result.toString());
            this.result = result;
        }
    }

    public ParseGoogleHelper(String serverClientId) {
        // Asks Google for an ID token addressed to the given server client id and for the email
        // address. Both values end up in the Parse authData.
        mGso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();
    }

    /**
     * Outcomes are mapped as follows: a success with an account starts the Parse login, and a
     * success without an account is an error. Status codes CANCELED and ERROR count as a
     * cancellation, any other status becomes an error carrying the status text, and a null result
     * becomes the error "Null result". mTcs is non-null here because onActivityResult checks it
     * first.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        String error = null;
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct == null) {
                mTcs.trySetError(new RuntimeException("GoogleSignInAccount is null"));
            } else {
                Map<String, String> authData = new HashMap<>();
                authData.put(KEY_ID, acct.getId());
                authData.put(KEY_ID_TOKEN, acct.getIdToken());
                authData.put(KEY_EMAIL, acct.getEmail());
                authData.put(KEY_NAME, acct.getDisplayName());
                // Binds the Parse callback to this attempt's task, so a later replacement of mTcs
                // cannot redirect it.
                final TaskCompletionSource<ParseUser> tcs = mTcs;
                ParseUser.logInWithInBackground(AUTH_TYPE, authData).continueWith(new Continuation<ParseUser, Void>() {
                    @Override
                    public Void then(com.parse.boltsinternal.Task<ParseUser> task) throws Exception {
                        // The Parse task's fault, cancellation or user is copied one-to-one onto
                        // the pending task.
                        if (task.isFaulted()) {
                            tcs.trySetError(task.getError());
                        } else if (task.isCancelled()) {
                            tcs.trySetCancelled();
                        } else {
                            tcs.trySetResult(task.getResult());
                        }
                        return null;
                    }
                });
            }
            return;
        }
        if (result != null) {
            if (result.getStatus().getStatusCode() == CommonStatusCodes.CANCELED ||
                    result.getStatus().getStatusCode() == CommonStatusCodes.ERROR) {
                mTcs.trySetCancelled();
                return;
            } else {
                error = result.getStatus().toString();
            }
        } else {
            error = "Null result";
        }
        mTcs.trySetError(new RuntimeException(error));
    }

    static public boolean isLinked(ParseUser user) {
        return user.isLinked(AUTH_TYPE);
    }

    public Task<ParseUser> logInInBackground(Activity activity) {

        // A repeat call while a login is pending returns the same task and starts no second
        // sign-in activity.
        if (mTcs != null && !mTcs.getTask().isCompleted()) {
            return mTcs.getTask();
        }
        mTcs = new TaskCompletionSource<>();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, mGso);
        // The sign-out is not awaited before the sign-in intent is built.
        googleSignInClient.signOut();

        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);

        return mTcs.getTask();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results arriving when no login was ever started, are
        // ignored.
        if (requestCode == RC_SIGN_IN && mTcs != null) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Does nothing if no login has been started.
        if (mTcs != null) {
            mTcs.trySetError(new ConnectionFailed(connectionResult));
        }
    }
}
