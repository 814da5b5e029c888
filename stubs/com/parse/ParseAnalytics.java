// Stand-in for the Parse SDK ParseAnalytics (the SDK is not served by any registry): events are accepted
// and dropped, there being no analytics server.
package com.parse;

import android.content.Intent;

import com.parse.boltsinternal.Task;

public final class ParseAnalytics {
    private ParseAnalytics() {
    }

    public static Task<Void> trackAppOpened(Intent intent) {
        return Task.forResult(null);
    }
}
