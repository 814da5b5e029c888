// Stand-in for the Parse SDK SignUpCallback (the SDK is not served by any registry); delivered on the main looper.
package com.parse;

public interface SignUpCallback {
    void done(ParseException e);
}
