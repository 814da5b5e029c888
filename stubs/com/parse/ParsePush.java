// Stand-in for the Parse SDK ParsePush (the SDK is not served by any registry): subscribing records the
// channel on the current installation; sending fails as an unreachable server does (CONNECTION_FAILED).
package com.parse;

import com.parse.boltsinternal.Task;

import java.util.Collections;

public class ParsePush {
    private ParseQuery<ParseInstallation> query;
    private String message;

    public static Task<Void> subscribeInBackground(final String channel) {
        return Task.callInBackground(() -> {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.addAllUnique("channels", Collections.singletonList(channel));
            installation.saveNow();
            return null;
        });
    }

    public void setQuery(ParseQuery<ParseInstallation> query) {
        this.query = query;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Task<Void> sendInBackground() {
        return Task.callInBackground(() -> {
            // The query and message are never read here, whereas the SDK sends both.
            throw new ParseException(ParseException.CONNECTION_FAILED, "i/o failure: no push server");
        });
    }
}
