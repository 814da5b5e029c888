// Stand-in for the persistentsearch library's resource ids (the library is not served by the registry): the id SearchBox gives its text field.
package com.quinny898.library.persistentsearch;

import android.view.View;

public final class R {

    public static final class id {
        /** Id of the search text field (an AutoCompleteTextView) inside SearchBox. */
        public static final int search = View.generateViewId();
    }
}
