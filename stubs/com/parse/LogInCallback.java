// Stand-in for the Parse SDK LogInCallback (the SDK is not served by any registry); delivered on the main looper.
package com.parse;

public interface LogInCallback extends ParseCallback2<ParseUser, ParseException> {
    @Override
    void done(ParseUser user, ParseException e);
}
