// Stand-in for the Parse SDK FindCallback (the SDK is not served by any registry); delivered on the main looper.
package com.parse;

import java.util.List;

public interface FindCallback<T extends ParseObject> extends ParseCallback2<List<T>, ParseException> {
    @Override
    void done(List<T> objects, ParseException e);
}
