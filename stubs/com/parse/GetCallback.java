// Stand-in for the Parse SDK GetCallback (the SDK is not served by any registry); delivered on the main looper.
package com.parse;

/**
 * Unlike the SDK's GetCallback, this one does not extend ParseCallback2.
 */
public interface GetCallback<T extends ParseObject> {
    void done(T object, ParseException e);
}
