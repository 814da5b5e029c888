// Stand-in for PaperDB (not served by the registry): named books of values stored with Java serialization under filesDir/paper/.
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {

    private static File rootDir;

    /** Must be called once (e.g. from Application.onCreate) before any book is used. */
    public static void init(Context context) {
        rootDir = new File(context.getFilesDir(), "paper");
    }

    public static Book book(String name) {
        if (rootDir == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        return new Book(new File(rootDir, name));
    }
}
