/*
 * Wraps a GoogleApiClient that has the Credentials API, bound to one FragmentActivity, to save a
 * credential or fetch a saved Google or password credential. enableAutoManage ties the client's
 * connection to the activity's lifecycle, so callers never connect or disconnect it themselves.
 * The connection callbacks here only log. Results of save and request arrive asynchronously in
 * CredentialSaveCallback and CredentialRequestCallback.
 */
package com.callavex.piano.features.smartLock;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import credentials.CredentialRequestCallback;
import credentials.CredentialSaveCallback;

import com.callavex.piano.utils.GalmefenLog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class PianoGoogleApisUtils implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = PianoGoogleApisUtils.class.getSimpleName();
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private GoogleApiClient googleApiClient;
    private FragmentActivity activity;


    public PianoGoogleApisUtils(FragmentActivity context) {
        // Auto-management uses client id 0; Play services allows one auto-managed client per id
        // per activity, so build at most one instance per activity.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .enableAutoManage(context, 0, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        activity = context;
    }

    /**
     * Same as calling the constructor.
     */
    public static PianoGoogleApisUtils withContext(FragmentActivity context) {
        return new PianoGoogleApisUtils(context);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        GalmefenLog.debug(TAG, "onConnected");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        GalmefenLog.debug(TAG, "onConnectionFailed: " + connectionResult);

    }

    @Override
    public void onConnectionSuspended(int i) {
        GalmefenLog.debug(TAG, "onConnectionSuspended: " + i);
    }

    /**
     * Save a Credential to the Credentials API.
     */
    public void saveCredential(Credential credential) {
        // Returns at once; the outcome is delivered to CredentialSaveCallback.
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(new CredentialSaveCallback());
    }

    /**
     * Request a saved credential from the Credentials API
     */
    public void signIn() {
        // Accepts both saved passwords and Google accounts.
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes(IdentityProviders.GOOGLE)
                .build();

        // The callback receives this wrapper and 0, and handles the result off this call.
        Auth.CredentialsApi.request(googleApiClient, request).setResultCallback(new CredentialRequestCallback(this, 0));
    }
}
