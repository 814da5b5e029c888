// Stand-in for the Parse SDK ParseUser (the SDK is not served by any registry): accounts live in the local
// store; sign-up refuses a taken username/email (USERNAME_TAKEN / EMAIL_TAKEN), log-in with a wrong name or
// password fails with OBJECT_NOT_FOUND, and the current user and its session survive a restart.
package com.parse;

import com.parse.boltsinternal.Task;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ParseUser extends ParseObject {
    private static ParseUser currentUser;
    private static boolean currentUserLoaded;
    private static boolean automaticUserEnabled;

    private String password;
    private String sessionToken;
    private boolean isNew;

    public ParseUser() {
        super("_User");
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public synchronized String getSessionToken() {
        return sessionToken;
    }

    public synchronized boolean isNew() {
        return isNew;
    }

    public boolean isLinked(String authType) {
        Object authData = get("authData");
        return authData instanceof Map && ((Map<?, ?>) authData).get(authType) != null;
    }

    public final void signUpInBackground(SignUpCallback callback) {
        ParseLocalStore.callback(Task.callInBackground(() -> {
            signUp();
            return null;
        }), callback == null ? null : (result, e) -> callback.done(e));
    }

    /** While the current user is anonymous it becomes this account (keeping its objectId), as in the SDK. */
    void signUp() throws ParseException {
        String secret;
        synchronized (this) {
            secret = password;
        }
        if (getUsername() == null || getUsername().isEmpty()) {
            throw new IllegalArgumentException("Username cannot be missing or blank");
        }
        if (secret == null || secret.isEmpty()) {
            throw new IllegalArgumentException("Password cannot be missing or blank");
        }
        synchronized (ParseLocalStore.LOCK) {
            if (getObjectId() != null) {
                throw new IllegalArgumentException("Cannot sign up a user that has already signed up.");
            }
            ParseUser current = loadCurrentUser();
            if (current == null || current == this || !ParseAnonymousUtils.isLinked(current)) {
                saveNow();
                setCurrentUser(this);
                return;
            }
            LinkedHashMap<String, Op> previous = current.copyOperations();
            for (Map.Entry<String, Op> entry : copyOperations().entrySet()) {
                current.perform(entry.getKey(), entry.getValue());
            }
            Map<Object, Object> authData = new HashMap<>((Map<?, ?>) current.get("authData"));
            authData.remove("anonymous");
            if (authData.isEmpty()) {
                current.remove("authData");
            } else {
                current.put("authData", authData);
            }
            current.setPassword(secret);
            try {
                current.saveNow();
            } catch (ParseException | RuntimeException e) {
                current.setPassword(null);
                current.restoreOperations(previous);
                throw e;
            }
            restoreOperations(new LinkedHashMap<>());
            mergeFromRecord(ParseLocalStore.record("_User", current.getObjectId()), 1);
            synchronized (this) {
                password = null;
                isNew = true;
                sessionToken = current.getSessionToken();
            }
        }
    }

    @Override
    void beforeStore(JSONObject record, JSONObject data) throws ParseException {
        String objectId = record.optString("objectId");
        String username = data.isNull("username") ? null : data.optString("username");
        String email = data.isNull("email") ? null : data.optString("email");
        for (JSONObject other : ParseLocalStore.records("_User")) {
            JSONObject otherData = other.optJSONObject("data");
            if (objectId.equals(other.optString("objectId"))) {
                continue;
            }
            if (username != null && username.equals(otherData.optString("username", null))) {
                throw new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
            }
            if (email != null && email.equalsIgnoreCase(otherData.optString("email", null))) {
                throw new ParseException(ParseException.EMAIL_TAKEN, "Account already exists for this email address.");
            }
        }
        synchronized (this) {
            if (password != null) {
                ParseLocalStore.put(record, "password", ParseLocalStore.hash(password));
            }
        }
    }

    @Override
    void afterStore(boolean created) {
        synchronized (this) {
            password = null;
            if (created) {
                isNew = true;
                sessionToken = ParseLocalStore.newSession(getObjectId());
            }
        }
        if (this == currentUser) {
            setCurrentUser(this);
        }
    }

    public static ParseUser getCurrentUser() {
        synchronized (ParseLocalStore.LOCK) {
            ParseUser user = loadCurrentUser();
            if (user == null && automaticUserEnabled) {
                user = new ParseUser();
                user.put("authData", Collections.singletonMap("anonymous",
                        Collections.singletonMap("id", UUID.randomUUID().toString())));
                currentUser = user;
            }
            return user;
        }
    }

    private static ParseUser loadCurrentUser() {
        if (!currentUserLoaded) {
            currentUserLoaded = true;
            String token = ParseLocalStore.meta("currentSession");
            String userId = token == null ? null : ParseLocalStore.sessionUser(token);
            JSONObject record = ParseLocalStore.record("_User", userId);
            if (record != null) {
                currentUser = fromRecord(record, token);
            }
        }
        return currentUser;
    }

    private static ParseUser fromRecord(JSONObject record, String token) {
        ParseUser user = new ParseUser();
        user.mergeFromRecord(record, 1);
        user.sessionToken = token;
        return user;
    }

    private static void setCurrentUser(ParseUser user) {
        currentUser = user;
        currentUserLoaded = true;
        ParseLocalStore.setMeta("currentSession", user == null ? null : user.getSessionToken());
        ParseLocalStore.persistQuietly();
    }

    static void resetCurrentUser() {
        currentUser = null;
        currentUserLoaded = false;
    }

    public static void enableAutomaticUser() {
        synchronized (ParseLocalStore.LOCK) {
            automaticUserEnabled = true;
        }
    }

    public static void logOut() {
        synchronized (ParseLocalStore.LOCK) {
            ParseUser user = loadCurrentUser();
            if (user != null && user.getSessionToken() != null) {
                ParseLocalStore.revokeSession(user.getSessionToken());
            }
            setCurrentUser(null);
        }
    }

    public static ParseUser logIn(String username, String password) throws ParseException {
        synchronized (ParseLocalStore.LOCK) {
            // A null name or password fails here as OBJECT_NOT_FOUND, whereas the SDK throws
            // IllegalArgumentException first.
            String hash = password == null ? null : ParseLocalStore.hash(password);
            for (JSONObject record : ParseLocalStore.records("_User")) {
                if (username != null && username.equals(record.optJSONObject("data").optString("username", null))
                        && hash != null && hash.equals(record.optString("password", null))) {
                    ParseUser user = fromRecord(record, ParseLocalStore.newSession(record.optString("objectId")));
                    setCurrentUser(user);
                    return user;
                }
            }
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Invalid username/password.");
        }
    }

    public static void logInInBackground(String username, String password, LogInCallback callback) {
        ParseLocalStore.callback(Task.callInBackground(() -> logIn(username, password)), callback);
    }

    /**
     * Logs in the account whose auth data holds this id for the auth type, or creates one with the
     * auth data (new, as the server does on a first log-in); no provider is reached to check a token.
     */
    public static Task<ParseUser> logInWithInBackground(String authType, Map<String, String> authData) {
        return Task.callInBackground(() -> {
            synchronized (ParseLocalStore.LOCK) {
                String id = authData.get("id");
                for (JSONObject record : ParseLocalStore.records("_User")) {
                    JSONObject linked = record.optJSONObject("data").optJSONObject("authData");
                    JSONObject entry = linked == null ? null : linked.optJSONObject(authType);
                    if (id != null && entry != null && id.equals(entry.optString("id", null))) {
                        ParseUser user = fromRecord(record, ParseLocalStore.newSession(record.optString("objectId")));
                        setCurrentUser(user);
                        return user;
                    }
                }
                ParseUser user = new ParseUser();
                user.put("authData", Collections.singletonMap(authType, authData));
                user.saveNow();
                setCurrentUser(user);
                return user;
            }
        });
    }

    public static ParseUser become(String sessionToken) throws ParseException {
        synchronized (ParseLocalStore.LOCK) {
            String userId = sessionToken == null ? null : ParseLocalStore.sessionUser(sessionToken);
            JSONObject record = ParseLocalStore.record("_User", userId);
            if (record == null) {
                throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "invalid session token");
            }
            ParseUser user = fromRecord(record, sessionToken);
            setCurrentUser(user);
            return user;
        }
    }

    public static void becomeInBackground(String sessionToken, LogInCallback callback) {
        ParseLocalStore.callback(Task.callInBackground(() -> become(sessionToken)), callback);
    }

    /** Accepted when some account has this email (no mail is sent); otherwise EMAIL_NOT_FOUND. */
    public static void requestPasswordResetInBackground(String email, RequestPasswordResetCallback callback) {
        ParseLocalStore.callback(Task.callInBackground(() -> {
            for (JSONObject record : ParseLocalStore.records("_User")) {
                if (email != null && email.equalsIgnoreCase(record.optJSONObject("data").optString("email", null))) {
                    return null;
                }
            }
            throw new ParseException(ParseException.EMAIL_NOT_FOUND, "No user found with email " + email + ".");
        }), callback == null ? null : (result, e) -> callback.done(e));
    }

    public static ParseQuery<ParseUser> getQuery() {
        return ParseQuery.getQuery(ParseUser.class);
    }
}
