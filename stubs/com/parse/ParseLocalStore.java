// Stand-in for the Parse server and the SDK's disk caches (the SDK is not served by any registry): every
// saved object, the sessions and the current user/installation live in memory and in one JSON file in
// the app's files dir, so they survive a process restart.
package com.parse;

import android.content.Context;

import com.parse.boltsinternal.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class ParseLocalStore {
    static final Object LOCK = new Object();
    private static final String FILE_NAME = "parse_store.json";
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Context context;
    private static JSONObject root;

    private ParseLocalStore() {
    }

    /**
     * The first call of an application picks the files dir; later calls are ignored, as the SDK ignores a
     * second initialize. A new application (a new process, as each Robolectric test is) starts from its own.
     */
    static void initialize(Context appContext) {
        synchronized (LOCK) {
            Context application = appContext.getApplicationContext();
            application = application != null ? application : appContext;
            if (context == application) {
                return;
            }
            context = application;
            root = null;
            ParseUser.resetCurrentUser();
            ParseInstallation.current = null;
        }
    }

    static File filesDir(String child) {
        synchronized (LOCK) {
            if (context == null) {
                return null;
            }
            File dir = child == null ? context.getFilesDir() : new File(context.getFilesDir(), child);
            dir.mkdirs();
            return dir;
        }
    }

    private static JSONObject root() {
        if (root == null) {
            root = new JSONObject();
            File dir = filesDir(null);
            File file = dir == null ? null : new File(dir, FILE_NAME);
            if (file != null && file.exists()) {
                try {
                    root = new JSONObject(new String(readFile(file), StandardCharsets.UTF_8));
                } catch (IOException | JSONException e) {
                    root = new JSONObject();
                }
            }
        }
        return root;
    }

    static void persist() throws ParseException {
        synchronized (LOCK) {
            File dir = filesDir(null);
            if (dir == null) {
                return;
            }
            File temp = new File(dir, FILE_NAME + ".tmp");
            try {
                writeFile(temp, root().toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new ParseException(e);
            }
            if (!temp.renameTo(new File(dir, FILE_NAME))) {
                throw new ParseException(new IOException("cannot write " + FILE_NAME));
            }
        }
    }

    static void persistQuietly() {
        try {
            persist();
        } catch (ParseException ignored) {
            // the in-memory state stays correct; the next successful write brings the file up to date
        }
    }

    private static JSONObject section(JSONObject parent, String name) {
        JSONObject child = parent.optJSONObject(name);
        if (child == null) {
            child = new JSONObject();
            put(parent, name, child);
        }
        return child;
    }

    private static JSONObject table(String className) {
        return section(section(root(), "classes"), className);
    }

    static JSONObject record(String className, String objectId) {
        synchronized (LOCK) {
            return objectId == null ? null : table(className).optJSONObject(objectId);
        }
    }

    /** Stored records are never changed in place (a save stores a new copy), so callers may read them freely. */
    static List<JSONObject> records(String className) {
        synchronized (LOCK) {
            JSONObject table = table(className);
            List<JSONObject> records = new ArrayList<>();
            Iterator<String> keys = table.keys();
            while (keys.hasNext()) {
                records.add(table.optJSONObject(keys.next()));
            }
            return records;
        }
    }

    static String meta(String key) {
        synchronized (LOCK) {
            JSONObject meta = section(root(), "meta");
            return meta.isNull(key) ? null : meta.optString(key);
        }
    }

    static void setMeta(String key, String value) {
        synchronized (LOCK) {
            JSONObject meta = section(root(), "meta");
            if (value == null) {
                meta.remove(key);
            } else {
                put(meta, key, value);
            }
        }
    }

    static String newSession(String userId) {
        synchronized (LOCK) {
            String token = "r:" + UUID.randomUUID().toString().replace("-", "");
            put(section(root(), "sessions"), token, userId);
            return token;
        }
    }

    static String sessionUser(String token) {
        synchronized (LOCK) {
            JSONObject sessions = section(root(), "sessions");
            return sessions.isNull(token) ? null : sessions.optString(token);
        }
    }

    static void revokeSession(String token) {
        synchronized (LOCK) {
            section(root(), "sessions").remove(token);
        }
    }

    /** Applies the operations to the stored record (created when the object has no id yet) and keeps it. */
    static JSONObject save(ParseObject object, Map<String, ParseObject.Op> operations) throws ParseException {
        synchronized (LOCK) {
            JSONObject table = table(object.getClassName());
            String objectId = object.getObjectId();
            JSONObject record;
            if (objectId == null) {
                do {
                    StringBuilder id = new StringBuilder();
                    for (int i = 0; i < 10; i++) {
                        id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
                    }
                    objectId = id.toString();
                } while (table.has(objectId));
                record = new JSONObject();
                put(record, "objectId", objectId);
                put(record, "createdAt", encode(new Date()));
                put(record, "data", new JSONObject());
            } else {
                JSONObject stored = table.optJSONObject(objectId);
                if (stored == null) {
                    throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
                }
                record = copy(stored);
            }
            JSONObject data = record.optJSONObject("data");
            for (Map.Entry<String, ParseObject.Op> entry : operations.entrySet()) {
                Object value = entry.getValue().applyJson(data.opt(entry.getKey()));
                if (value == null) {
                    data.remove(entry.getKey());
                } else {
                    put(data, entry.getKey(), value);
                }
            }
            object.beforeStore(record, data);
            put(record, "updatedAt", encode(new Date()));
            put(table, objectId, record);
            return record;
        }
    }

    static void delete(String className, String objectId) throws ParseException {
        synchronized (LOCK) {
            if (record(className, objectId) == null) {
                throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
            }
            table(className).remove(objectId);
            persist();
        }
    }

    static Object encode(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof ParseObject) {
            ParseObject object = (ParseObject) value;
            JSONObject pointer = typed("Pointer");
            put(pointer, "className", object.getClassName());
            // A pointer to an unsaved object is written here with a null objectId, where the SDK's
            // pointer encoder throws IllegalStateException for an unsaved object.
            put(pointer, "objectId", object.getObjectId() == null ? JSONObject.NULL : object.getObjectId());
            return pointer;
        }
        if (value instanceof ParseFile) {
            JSONObject file = typed("File");
            put(file, "name", ((ParseFile) value).getName());
            put(file, "url", ((ParseFile) value).getUrl() == null ? JSONObject.NULL : ((ParseFile) value).getUrl());
            return file;
        }
        if (value instanceof Date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONObject date = typed("Date");
            put(date, "iso", format.format((Date) value));
            return date;
        }
        if (value instanceof Map) {
            JSONObject map = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(entry.getKey()), encode(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(encode(item));
            }
            return array;
        }
        return value;
    }

    /** Pointers are read with the pointed-to object's data while depth is above zero. */
    static Object decode(Object json, int depth) {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(decode(array.opt(i), depth));
            }
            return list;
        }
        if (!(json instanceof JSONObject)) {
            return json;
        }
        JSONObject object = (JSONObject) json;
        String type = object.optString("__type");
        if ("Pointer".equals(type)) {
            ParseObject pointer = ParseObject.create(object.optString("className"));
            pointer.setObjectId(object.isNull("objectId") ? null : object.optString("objectId"));
            JSONObject record = record(pointer.getClassName(), pointer.getObjectId());
            if (record != null && depth > 0) {
                pointer.mergeFromRecord(record, depth - 1);
            }
            return pointer;
        }
        if ("File".equals(type)) {
            return new ParseFile(object.optString("name"), object.isNull("url") ? null : object.optString("url"));
        }
        if ("Date".equals(type)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(object.optString("iso"));
            } catch (java.text.ParseException e) {
                return null;
            }
        }
        // Any other object comes back as a plain Map, including one whose __type is GeoPoint,
        // Relation or Bytes, which the SDK decodes into its own classes.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, decode(object.opt(key), depth));
        }
        return map;
    }

    /** Delivers the task's outcome to the callback on the main looper, as the SDK does. */
    static <T> void callback(Task<T> task, final ParseCallback2<? super T, ParseException> callback) {
        if (callback == null) {
            return;
        }
        task.continueWith(done -> {
            Exception error = done.getError();
            callback.done(done.getResult(), error == null || error instanceof ParseException
                    ? (ParseException) error : new ParseException(error));
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    static void writeFile(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static JSONObject typed(String type) {
        JSONObject object = new JSONObject();
        put(object, "__type", type);
        return object;
    }

    private static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
