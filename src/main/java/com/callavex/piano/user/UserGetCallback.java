/*
 * Receives the refetched user for DispatchingSaveCallback kind 2 and passes the fetch exception,
 * null on success, to the ResultCallback stored as that callback's target.
 */
package com.callavex.piano.user;

import com.callavex.piano.utils.ResultCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

public final class UserGetCallback implements GetCallback {
    
    public UserGetCallback(DispatchingSaveCallback parent) {
        this.parent = parent;
    }

    public final DispatchingSaveCallback parent;

    @Override
    public final void done(ParseObject parseObject, ParseException parseException) {
        ParseUser user = (ParseUser) parseObject;
        ((ResultCallback) this.parent._target).done(null, parseException);
    }
}
