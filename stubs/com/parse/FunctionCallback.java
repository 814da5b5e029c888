// Stand-in for the Parse SDK FunctionCallback (the SDK is not served by any registry); delivered on the main looper.
package com.parse;

public interface FunctionCallback<T> extends ParseCallback2<T, ParseException> {
    @Override
    void done(T object, ParseException e);
}
