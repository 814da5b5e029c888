// Stand-in for the Parse SDK RequestPasswordResetCallback (the SDK is not served by any registry); delivered on the main looper.
package com.parse;

public interface RequestPasswordResetCallback {
    void done(ParseException e);
}
