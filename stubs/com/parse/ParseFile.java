// Stand-in for the Parse SDK ParseFile (the SDK is not served by any registry): saving writes the bytes to
// a file under the app's files dir (parse_files/) and the url is that file's file:// url.
package com.parse;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class ParseFile {
    private static final String FILE_SCHEME = "file://";

    private final String name;
    private byte[] data;
    private String url;

    public ParseFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    ParseFile(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized byte[] getData() throws ParseException {
        if (data == null && url != null && url.startsWith(FILE_SCHEME)) {
            try {
                data = ParseLocalStore.readFile(new File(url.substring(FILE_SCHEME.length())));
            } catch (IOException e) {
                throw new ParseException(e);
            }
        }
        return data;
    }

    /** Without Parse.initialize there is no files dir: the bytes then stay in this object only. */
    void saveNow() throws ParseException {
        File dir = ParseLocalStore.filesDir("parse_files");
        synchronized (this) {
            if (url != null || dir == null) {
                return;
            }
            File file = new File(dir, UUID.randomUUID().toString().replace("-", "") + "-" + name);
            try {
                ParseLocalStore.writeFile(file, data);
            } catch (IOException e) {
                throw new ParseException(e);
            }
            url = FILE_SCHEME + file.getAbsolutePath();
        }
    }
}
