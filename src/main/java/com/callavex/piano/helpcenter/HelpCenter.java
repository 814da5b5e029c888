/*
 * Turns help-center JSON into a map from section key to a list of HelpItem records, and starts the
 * background fetch that produces it. fetchData hands a HelpDataFetchTask to a new single-thread
 * executor. That task gets the raw text and calls parseDataUnchecked, which runs parseData,
 * parseHelpList and parseHelpItem in turn. Checked exceptions from parsing reach the task's catch
 * block without being declared.
 */
package com.callavex.piano.helpcenter;

import com.callavex.piano.utils.ResultCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpCenter {

    private static final String TAG = HelpCenter.class.getSimpleName();

    // Same as parseData, but lets its checked exceptions pass through undeclared
    public static HashMap<String, List<HelpItem>> parseDataUnchecked(String rawData) {
        try {
            return parseData(rawData);
        } catch (Throwable undeclared) {
            // rethrow never returns normally; writing it as a throw expression lets the compiler
            // accept that this branch ends the method.
            throw rethrow(undeclared);
        }
    }

    private static HashMap<String, List<HelpItem>> parseData(String rawData) throws Exception {
        JSONObject o = new JSONObject(rawData);
        Iterator<String> iter = o.keys();

        HashMap<String, List<HelpItem>> result = new HashMap<>();

        // Each top-level key becomes one entry whose array is turned into a list in array order,
        // so {"faq":[{...},{...}]} gives "faq" with two items.
        while (iter.hasNext()) {
            String key = iter.next();
            JSONArray list = o.optJSONArray(key);

            result.put(key, parseHelpList(list));
        }

        return result;
    }

    private static HelpItem parseHelpItem(JSONObject json) {
        // Gson binds the object's keys to HelpItem's annotated fields; keys absent from the JSON
        // leave those fields null.
        return new Gson().fromJson(json.toString(), HelpItem.class);
    }

    private static List<HelpItem> parseHelpList(JSONArray helpList) {
        List<HelpItem> result = new ArrayList<>();
        for (int i = 0; i < helpList.length(); i++) {
            JSONObject o = helpList.optJSONObject(i);
            result.add(parseHelpItem(o));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the unchecked cast is erased, so
        // any Throwable, checked or not, is thrown as it is.
        throw (T) thrown;
    }

    public interface FetchHelpDataCallback extends ResultCallback<HashMap<String, List<HelpItem>>> {}

    public static void fetchData(final FetchHelpDataCallback callback) {
        final Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new HelpDataFetchTask(callback));
    }

    public static String getTag() {
        return TAG;
    }
}
