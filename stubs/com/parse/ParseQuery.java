// Stand-in for the Parse SDK ParseQuery (the SDK is not served by any registry): answered from the objects
// saved in the local store; included pointers always come with their data, and there is no query cache.
package com.parse;

import com.parse.boltsinternal.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
    private static final int DEFAULT_LIMIT = 100;

    public enum CachePolicy {
        IGNORE_CACHE, CACHE_ONLY, NETWORK_ONLY, CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE, CACHE_THEN_NETWORK
    }

    private final String className;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private final List<String> order = new ArrayList<>();
    private int limit = -1;

    public ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(Class<T> subclass) {
        return new ParseQuery<>(ParseObject.classNameOf(subclass));
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, ParseLocalStore.encode(value));
        return this;
    }

    public ParseQuery<T> orderByDescending(String key) {
        order.clear();
        return addDescendingOrder(key);
    }

    public ParseQuery<T> addDescendingOrder(String key) {
        order.add("-" + key);
        return this;
    }

    public ParseQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The key is ignored in this stub, whereas the Parse SDK fetches the related object's data
     * only for pointer fields named through this method.
     */
    public ParseQuery<T> include(String key) {
        return this;
    }

    /**
     * The policy is ignored in this stub, so every find reads the local store; the Parse SDK would
     * consult or fill its query cache as the policy says.
     */
    public ParseQuery<T> setCachePolicy(CachePolicy policy) {
        return this;
    }

    /**
     * The age is ignored in this stub, which keeps no cache; the Parse SDK uses it to decide when
     * a cached result is too old to use.
     */
    public ParseQuery<T> setMaxCacheAge(long maxAgeInMilliseconds) {
        return this;
    }

    /**
     * Always false in this stub, which keeps no cache, unlike the Parse SDK, which reports whether
     * a cached result exists for this query.
     */
    public boolean hasCachedResult() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public List<T> find() throws ParseException {
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject record : ParseLocalStore.records(className)) {
            if (matches(record)) {
                matches.add(record);
            }
        }
        Collections.sort(matches, this::compare);
        int max = limit < 0 ? DEFAULT_LIMIT : limit;
        List<T> results = new ArrayList<>();
        for (JSONObject record : matches.subList(0, Math.min(max, matches.size()))) {
            ParseObject object = ParseObject.create(className);
            object.mergeFromRecord(record, 1);
            results.add((T) object);
        }
        return results;
    }

    public Task<List<T>> findInBackground() {
        return Task.callInBackground(this::find);
    }

    public void findInBackground(FindCallback<T> callback) {
        ParseLocalStore.callback(findInBackground(), callback);
    }

    private static Object field(JSONObject record, String key) {
        if ("objectId".equals(key) || "createdAt".equals(key) || "updatedAt".equals(key)) {
            return record.opt(key);
        }
        return record.optJSONObject("data").opt(key);
    }

    private boolean matches(JSONObject record) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            Object actual = field(record, condition.getKey());
            boolean found = same(actual, condition.getValue());
            for (int i = 0; !found && actual instanceof JSONArray && i < ((JSONArray) actual).length(); i++) {
                found = same(((JSONArray) actual).opt(i), condition.getValue());
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object actual, Object expected) {
        if (actual == null) {
            return false;
        }
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).doubleValue() == ((Number) expected).doubleValue();
        }
        return String.valueOf(actual).equals(String.valueOf(expected));
    }

    private int compare(JSONObject a, JSONObject b) {
        for (String key : order) {
            boolean descending = key.startsWith("-");
            String name = descending ? key.substring(1) : key;
            int result = compareValues(field(a, name), field(b, name));
            if (result != 0) {
                return descending ? -result : result;
            }
        }
        return 0;
    }

    /** Missing values sort first; dates compare by their ISO text, which orders as time does. */
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return ((JSONObject) a).optString("iso").compareTo(((JSONObject) b).optString("iso"));
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
