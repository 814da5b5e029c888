// Stand-in for Firebase Installations (not served by the registry): a random installation id made on the device; nothing is sent.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstallations {

    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    /**
     * This id is new in each process, whereas real ids persist across launches.
     */
    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    /**
     * @return an already completed task holding this process's installation id
     */
    public Task<String> getId() {
        return Tasks.forResult(id);
    }
}
