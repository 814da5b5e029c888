// Stand-in for the Parse SDK ParseAnonymousUtils (the SDK is not served by any registry): a user is
// anonymous while its authData holds an "anonymous" entry (the automatic user does).
package com.parse;

public final class ParseAnonymousUtils {
    private ParseAnonymousUtils() {
    }

    public static boolean isLinked(ParseUser user) {
        return user.isLinked("anonymous");
    }
}
