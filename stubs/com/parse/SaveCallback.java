// Stand-in for the Parse SDK SaveCallback (the SDK is not served by any registry); delivered on the main looper.
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
