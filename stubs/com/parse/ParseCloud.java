// Stand-in for the Parse SDK ParseCloud (the SDK is not served by any registry): there is no server to run
// cloud functions, so every call fails as an unreachable server does (CONNECTION_FAILED).
package com.parse;

import com.parse.boltsinternal.Task;

import java.util.Map;

public final class ParseCloud {
    private ParseCloud() {
    }

    public static <T> Task<T> callFunctionInBackground(final String name, Map<String, ?> params) {
        return Task.callInBackground(() -> {
            throw new ParseException(ParseException.CONNECTION_FAILED, "i/o failure: no server for cloud function " + name);
        });
    }

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        ParseLocalStore.callback(ParseCloud.<T>callFunctionInBackground(name, params), callback);
    }
}
