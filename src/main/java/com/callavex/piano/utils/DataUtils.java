package com.callavex.piano.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.iap.Purchase;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small helpers for collections, JSON, installed packages, headphones and the purchase checks
 * made on the app's server.
 */
public class DataUtils {

    private static final String TAG = DataUtils.class.getSimpleName();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * -1 means "not on hold". It is used both when the server's answer lacks the value and when
     * the request fails.
     */
    private static final long NOT_VIP_ON_HOLD = -1L;
    private static final int SERVER_TIMEOUT_SECONDS = 10;

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The elements as strings, in order; a null array gives an empty list.
     */
    public static List<String> jsonArrayToList(JSONArray array) {
        List<String> res = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                res.add(array.optString(i));
            }
        }
        return res;
    }

    /**
     * Upper-cases the first letter, so "english" gives "English".
     */
    public static String capitalize(String text) {
        if (Strings.isNullOrEmpty(text)) {
            return text;
        }
        // Locale.getDefault makes the upper case follow the device language. Only the first
        // character changes, so "eNGLISH" gives "ENGLISH".
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    @SuppressWarnings("deprecation")
    public static boolean isHeadPhonesConnected() {
        AudioManager audioManager = (AudioManager) GalmefenApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Either a wired headset or Bluetooth A2DP output counts. A missing audio service gives
        // false.
        return audioManager != null && (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn());
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 is enough because only existence matters. A missing package throws
            // NameNotFoundException rather than returning null.
            GalmefenApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same as isPackageInstalled.
     */
    public static boolean isPackacgeInstalled(String packageName) {
        return isPackageInstalled(packageName);
    }

    /**
     * Logs the intent's action, data and extras.
     */
    public static void dumpIntent(Intent intent) {
        if (intent == null) {
            GalmefenLog.debug(TAG, "intent: null");
            return;
        }
        GalmefenLog.debug(TAG, "intent: action = " + intent.getAction() + ", data = " + intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                GalmefenLog.debug(TAG, "intent extra: " + key + " = " + extras.get(key));
            }
        }
    }

    /**
     * Sends the purchase to the server for validation and returns the HTTP status code of the
     * answer, or -1 when the server cannot be reached. Waits for the answer, so call it off the
     * main thread.
     */
    public static int validatePurchaseToken(Purchase purchase) {
        try {
            JSONObject body = new JSONObject();
            body.put("itemType", purchase.getItemType());
            body.put("productId", purchase.getSku());
            body.put("orderId", purchase.getOrderId());
            body.put("purchaseToken", purchase.getToken());
            body.put("purchaseData", purchase.getOriginalJson());
            body.put("signature", purchase.getSignature());
            // An empty id is sent when no user is signed in.
            body.put("userId", currentUserId());
            Request request = new Request.Builder()
                    .url(Constants.SERVER_URL + "iap/validate")
                    .post(RequestBody.create(JSON, body.toString()))
                    .build();
            // try-with-resources closes the response. Any status is returned as is, error codes
            // included; only an exception gives -1.
            try (Response response = serverClient().newCall(request).execute()) {
                return response.code();
            }
        } catch (Exception e) {
            GalmefenLog.error(TAG, "validatePurchaseToken failed: " + e.getMessage());
            // -1 is never an HTTP status, so callers can tell an unreachable server apart from any
            // answer.
            return -1;
        }
    }

    /**
     * Asks the server whether the current user's subscription is on hold. The answer is when the
     * hold started, in milliseconds, or -1 when it is not on hold or the server cannot be reached.
     * On the main thread no request is made there: the stored indicator is returned and the
     * request runs in the background, storing its answer when it comes.
     */
    public static long checkRemoteVipOnHold() {
        // A network call on the main thread blocks the UI, and Android throws
        // NetworkOnMainThreadException for it, so the request moves to the executor.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            GalmefenApplication.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    GalmefenSettings.getInstance().setVipOnHoldIndicator(fetchVipOnHold());
                }
            });
            // This is the value stored by an earlier background check, not the one just started.
            // The new answer is seen on the next call.
            return GalmefenSettings.getInstance().getVipOnHoldIndicator();
        }
        return fetchVipOnHold();
    }

    private static long fetchVipOnHold() {
        try {
            Request request = new Request.Builder()
                    .url(Constants.SERVER_URL + "iap/vipOnHold?userId=" + currentUserId())
                    .build();
            try (Response response = serverClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // A successful answer without "onHoldSince" also gives -1.
                    return new JSONObject(response.body().string()).optLong("onHoldSince", NOT_VIP_ON_HOLD);
                }
            }
        } catch (Exception e) {
            GalmefenLog.error(TAG, "checkRemoteVipOnHold failed: " + e.getMessage());
        }
        return NOT_VIP_ON_HOLD;
    }

    private static String currentUserId() {
        ParseUser user = GalmefenUser.getCurrentUser();
        // A user without an object id also gives "", so the query parameter never reads "null".
        return user != null ? Strings.nullToEmpty(user.getObjectId()) : "";
    }

    private static OkHttpClient serverClient() {
        // newBuilder shares the app client's connection pool and dispatcher. Only the timeouts
        // change, to 10 seconds.
        return GalmefenApplication.getHttpClient().newBuilder()
                .connectTimeout(SERVER_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(SERVER_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }
}
