// Stand-in for the Parse SDK ParseObject (the SDK is not served by any registry): changes are kept as
// operations and saved to the local store (ParseLocalStore), which plays the server; background calls run
// on Task.BACKGROUND_EXECUTOR and callbacks arrive on the main looper.
package com.parse;

import com.parse.boltsinternal.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParseObject {
    private final String className;
    private String objectId;
    private Date createdAt;
    private Date updatedAt;
    private Map<String, Object> serverData = new HashMap<>();
    private final Map<String, Object> estimatedData = new HashMap<>();
    private LinkedHashMap<String, Op> operations = new LinkedHashMap<>();

    public ParseObject(String className) {
        this.className = className;
    }

    static ParseObject create(String className) {
        if ("_User".equals(className)) {
            return new ParseUser();
        }
        if ("_Installation".equals(className)) {
            return new ParseInstallation();
        }
        return new ParseObject(className);
    }

    static String classNameOf(Class<? extends ParseObject> type) {
        if (type == ParseUser.class) {
            return "_User";
        }
        // Other subclasses get their simple class name here, where the SDK takes the name from the
        // ParseClassName annotation of a registered subclass.
        return type == ParseInstallation.class ? "_Installation" : type.getSimpleName();
    }

    public static <T extends ParseObject> T createWithoutData(Class<T> subclass, String objectId) {
        T object = subclass.cast(create(classNameOf(subclass)));
        object.setObjectId(objectId);
        return object;
    }

    public String getClassName() {
        return className;
    }

    public synchronized String getObjectId() {
        return objectId;
    }

    public synchronized void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public synchronized Date getCreatedAt() {
        return createdAt;
    }

    public synchronized Date getUpdatedAt() {
        return updatedAt;
    }

    public synchronized boolean isDirty() {
        return objectId == null || !operations.isEmpty();
    }

    public synchronized boolean has(String key) {
        return estimatedData.containsKey(key);
    }

    public boolean containsKey(String key) {
        return has(key);
    }

    public synchronized Set<String> keySet() {
        return Collections.unmodifiableSet(new HashSet<>(estimatedData.keySet()));
    }

    /**
     * A key with no value, as on an object from createWithoutData that was never fetched, gives
     * null here, while the SDK throws IllegalStateException when the object's data is not
     * available.
     */
    public synchronized Object get(String key) {
        return estimatedData.get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public Number getNumber(String key) {
        Object value = get(key);
        return value instanceof Number ? (Number) value : null;
    }

    public int getInt(String key) {
        Number value = getNumber(key);
        return value == null ? 0 : value.intValue();
    }

    public long getLong(String key) {
        Number value = getNumber(key);
        return value == null ? 0 : value.longValue();
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public Date getDate(String key) {
        Object value = get(key);
        return value instanceof Date ? (Date) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        Object value = get(key);
        return value instanceof List ? (List<T>) value : null;
    }

    public ParseFile getParseFile(String key) {
        Object value = get(key);
        return value instanceof ParseFile ? (ParseFile) value : null;
    }

    public ParseUser getParseUser(String key) {
        Object value = get(key);
        return value instanceof ParseUser ? (ParseUser) value : null;
    }

    public void put(String key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("key may not be null.");
        }
        if (value == null) {
            throw new IllegalArgumentException("value may not be null.");
        }
        perform(key, new Op(Op.SET, value));
    }

    public void remove(String key) {
        perform(key, new Op(Op.DELETE, null));
    }

    public void increment(String key, Number amount) {
        perform(key, new Op(Op.INCREMENT, amount));
    }

    public void add(String key, Object value) {
        perform(key, new Op(Op.ADD, Collections.singletonList(value)));
    }

    public void addAllUnique(String key, Collection<?> values) {
        perform(key, new Op(Op.ADD_UNIQUE, new ArrayList<Object>(values)));
    }

    synchronized void perform(String key, Op op) {
        Object after = op.apply(estimatedData.get(key));
        Op previous = operations.get(key);
        operations.put(key, previous == null ? op : op.mergeWithPrevious(previous, after));
        if (after == null) {
            estimatedData.remove(key);
        } else {
            estimatedData.put(key, after);
        }
    }

    public final void save() throws ParseException {
        saveNow();
    }

    public final Task<Void> saveInBackground() {
        return Task.callInBackground(() -> {
            saveNow();
            return null;
        });
    }

    public final void saveInBackground(SaveCallback callback) {
        ParseLocalStore.callback(saveInBackground(), callback == null ? null : (result, e) -> callback.done(e));
    }

    /** The local store is always reachable, so this saves at once in the background. */
    public final Task<Void> saveEventually() {
        return saveInBackground();
    }

    public final void saveEventually(SaveCallback callback) {
        saveInBackground(callback);
    }

    public static <T extends ParseObject> Task<Void> saveAllInBackground(final List<T> objects) {
        return Task.callInBackground(() -> {
            for (T object : objects) {
                object.saveNow();
            }
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> T fetch() throws ParseException {
        JSONObject record = ParseLocalStore.record(className, getObjectId());
        if (record == null) {
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
        }
        // Depth 1 fills each pointed-to object with its stored data, though their own pointers
        // stay bare; the SDK's fetch leaves pointed-to objects without data.
        mergeFromRecord(record, 1);
        return (T) this;
    }

    public final <T extends ParseObject> void fetchInBackground(GetCallback<T> callback) {
        ParseLocalStore.callback(Task.callInBackground(() -> this.<T>fetch()),
                callback == null ? null : (T object, ParseException e) -> callback.done(object, e));
    }

    public final Task<Void> deleteInBackground() {
        return Task.callInBackground(() -> {
            ParseLocalStore.delete(className, getObjectId());
            return null;
        });
    }

    /** Unsaved files and new objects it points to are saved first, as the SDK's deep save does. */
    void saveNow() throws ParseException {
        List<Object> values;
        synchronized (this) {
            values = new ArrayList<>(estimatedData.values());
        }
        // Only values held directly under a key are saved first; the SDK's deep save also walks
        // lists and maps, but here a new object inside one is stored as a pointer with a null
        // objectId.
        for (Object value : values) {
            if (value instanceof ParseFile) {
                ((ParseFile) value).saveNow();
            } else if (value instanceof ParseObject && value != this && ((ParseObject) value).getObjectId() == null) {
                ((ParseObject) value).saveNow();
            }
        }
        synchronized (ParseLocalStore.LOCK) {
            boolean created = getObjectId() == null;
            LinkedHashMap<String, Op> saving;
            synchronized (this) {
                saving = operations;
                operations = new LinkedHashMap<>();
            }
            try {
                JSONObject record = ParseLocalStore.save(this, saving);
                mergeFromRecord(record, 1);
                afterStore(created);
                ParseLocalStore.persist();
            } catch (ParseException | RuntimeException e) {
                synchronized (this) {
                    for (Map.Entry<String, Op> entry : operations.entrySet()) {
                        Op older = saving.get(entry.getKey());
                        saving.put(entry.getKey(), older == null ? entry.getValue()
                                : entry.getValue().mergeWithPrevious(older, estimatedData.get(entry.getKey())));
                    }
                    operations = saving;
                }
                throw e;
            }
        }
    }

    /** Called inside the store lock before the record is kept; may refuse the save. */
    void beforeStore(JSONObject record, JSONObject data) throws ParseException {
    }

    /** Called inside the store lock once the record is kept and merged into this object. */
    void afterStore(boolean created) {
    }

    void mergeFromRecord(JSONObject record, int depth) {
        Date created = (Date) ParseLocalStore.decode(record.opt("createdAt"), 0);
        Date updated = (Date) ParseLocalStore.decode(record.opt("updatedAt"), 0);
        Map<String, Object> data = new HashMap<>();
        JSONObject json = record.optJSONObject("data");
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, ParseLocalStore.decode(json.opt(key), depth));
        }
        synchronized (this) {
            objectId = record.optString("objectId");
            createdAt = created;
            updatedAt = updated;
            serverData = data;
            estimatedData.clear();
            estimatedData.putAll(serverData);
            for (Map.Entry<String, Op> entry : operations.entrySet()) {
                Object after = entry.getValue().apply(estimatedData.get(entry.getKey()));
                if (after == null) {
                    estimatedData.remove(entry.getKey());
                } else {
                    estimatedData.put(entry.getKey(), after);
                }
            }
        }
    }

    synchronized LinkedHashMap<String, Op> copyOperations() {
        return new LinkedHashMap<>(operations);
    }

    /** Puts back operations taken by copyOperations, dropping everything done since. */
    void restoreOperations(LinkedHashMap<String, Op> saved) {
        synchronized (this) {
            operations = new LinkedHashMap<>();
            estimatedData.clear();
            estimatedData.putAll(serverData);
        }
        for (Map.Entry<String, Op> entry : saved.entrySet()) {
            perform(entry.getKey(), entry.getValue());
        }
    }

    /** One pending change of a key, as the SDK's field operations. */
    static final class Op {
        static final int SET = 0;
        static final int DELETE = 1;
        static final int INCREMENT = 2;
        static final int ADD = 3;
        static final int ADD_UNIQUE = 4;

        final int kind;
        final Object value;

        Op(int kind, Object value) {
            this.kind = kind;
            this.value = value;
        }

        /** {@code after} is the value once this op has been applied on top of {@code previous}. */
        Op mergeWithPrevious(Op previous, Object after) {
            if (kind == SET || kind == DELETE) {
                return this;
            }
            if (kind == INCREMENT && previous.kind == INCREMENT) {
                return new Op(INCREMENT, add((Number) previous.value, (Number) value));
            }
            if (kind == ADD && previous.kind == ADD) {
                List<Object> items = new ArrayList<>((List<?>) previous.value);
                items.addAll((List<?>) value);
                return new Op(ADD, items);
            }
            return after == null ? new Op(DELETE, null) : new Op(SET, after);
        }

        Object apply(Object old) {
            switch (kind) {
                case SET:
                    return value;
                case DELETE:
                    return null;
                case INCREMENT:
                    // Incrementing a key that holds a non-number replaces it with the amount here,
                    // while the SDK throws IllegalArgumentException.
                    return old instanceof Number ? add((Number) old, (Number) value) : value;
                default:
                    // A non-list old value is treated as an empty list here, where the SDK's add
                    // operations throw IllegalArgumentException.
                    List<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
                    for (Object item : (List<?>) value) {
                        if (kind == ADD || !list.contains(item)) {
                            list.add(item);
                        }
                    }
                    return list;
            }
        }

        /** Same as apply, on the stored JSON form; list items are compared by their JSON text. */
        Object applyJson(Object old) {
            switch (kind) {
                case SET:
                    return ParseLocalStore.encode(value);
                case DELETE:
                    return null;
                case INCREMENT:
                    return old instanceof Number ? add((Number) old, (Number) value) : value;
                default:
                    JSONArray array = new JSONArray();
                    List<String> texts = new ArrayList<>();
                    for (int i = 0; old instanceof JSONArray && i < ((JSONArray) old).length(); i++) {
                        array.put(((JSONArray) old).opt(i));
                        texts.add(String.valueOf(((JSONArray) old).opt(i)));
                    }
                    for (Object item : (List<?>) value) {
                        Object encoded = ParseLocalStore.encode(item);
                        if (kind == ADD || !texts.contains(String.valueOf(encoded))) {
                            array.put(encoded);
                            texts.add(String.valueOf(encoded));
                        }
                    }
                    return array;
            }
        }

        static Number add(Number a, Number b) {
            boolean integral = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            if (!integral) {
                return a.doubleValue() + b.doubleValue();
            }
            long sum = a.longValue() + b.longValue();
            return a instanceof Long || b instanceof Long || sum != (int) sum ? (Number) sum : (Number) (int) sum;
        }
    }
}
