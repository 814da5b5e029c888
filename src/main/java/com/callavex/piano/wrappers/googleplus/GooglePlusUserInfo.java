package com.callavex.piano.wrappers.googleplus;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.GalmefenLog;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The Google profile of the signed-in user, read from the people endpoint with the user's access
 * token.
 */
public class GooglePlusUserInfo {

    private static final String TAG = GooglePlusUserInfo.class.getSimpleName();

    private String id;
    private String name;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String birthday;

    /**
     * Fetches the profile; null when the request fails or the answer is not a profile. Does
     * network I/O, so call it off the main thread.
     */
    public static GooglePlusUserInfo fromToken(String token, String url) {
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .build();
        // try-with-resources closes the response on every path, the early return included.
        try (Response response = GalmefenApplication.getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // An error status or a missing body gives null, and the status code is logged.
            if (!response.isSuccessful() || body == null) {
                GalmefenLog.error(TAG, "user info request failed: " + response.code());
                return null;
            }
            // A body that is not a JSON object throws JSONException, which the catch below turns
            // into null.
            return fromJson(new JSONObject(body.string()));
        } catch (Exception e) {
            GalmefenLog.error(TAG, "user info request failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the people resource: "id", "displayName", "name" {"givenName", "familyName"},
     * "image" {"url"} and "birthday". Null without an id.
     */
    private static GooglePlusUserInfo fromJson(JSONObject json) {
        // The null fallback keeps a missing key null instead of "", so id == null means the answer
        // has no id.
        String id = json.optString("id", null);
        if (id == null) {
            return null;
        }
        GooglePlusUserInfo info = new GooglePlusUserInfo();
        info.id = id;
        info.name = json.optString("displayName", null);
        // "name" and "image" are optional objects. When either is absent, its fields stay null.
        JSONObject name = json.optJSONObject("name");
        if (name != null) {
            info.firstName = name.optString("givenName", null);
            info.lastName = name.optString("familyName", null);
        }
        JSONObject image = json.optJSONObject("image");
        if (image != null) {
            info.avatarUrl = image.optString("url", null);
        }
        info.birthday = json.optString("birthday", null);
        return info;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }
}
