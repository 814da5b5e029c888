// Stand-in for Firebase Cloud Messaging (not served by the registry): a random token made on the device; nothing is sent.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * This token is new in each process, whereas real tokens persist across launches.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * @return an already completed task holding this process's registration token
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
