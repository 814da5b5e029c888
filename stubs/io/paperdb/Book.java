// Stand-in for PaperDB (not served by the registry): one directory of serialized values, one file per key.
package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Book {

    /** Books are made per call, so all of them share one lock. */
    private static final Object LOCK = new Object();

    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    /** Returns the stored value, or defaultValue when the key was never written. */
    @SuppressWarnings("unchecked")
    public <T> T read(String key, T defaultValue) {
        File file = new File(dir, key + ".pt");
        synchronized (LOCK) {
            if (!file.exists()) {
                return defaultValue;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (T) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException("Couldn't read key " + key + " from " + file, e);
            }
        }
    }

    /** Stores the value (which must be Serializable); it replaces the file atomically. */
    public <T> Book write(String key, T value) {
        File file = new File(dir, key + ".pt");
        File tmp = new File(dir, key + ".pt.tmp");
        synchronized (LOCK) {
            dir.mkdirs();
            // Uses Java serialization, unlike PaperDB, which stores values with Kryo and does not
            // need them to be Serializable.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new RuntimeException("Couldn't write key " + key + " to " + file, e);
            }
            if (!tmp.renameTo(file)) {
                throw new RuntimeException("Couldn't write key " + key + " to " + file);
            }
        }
        return this;
    }
}
