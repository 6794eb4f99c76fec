// Stand-in for Firebase Instance ID: a token made on this device once per process, no server.
package com.google.firebase.iid;

import java.util.UUID;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    /**
     * A random token per process, where Firebase gets one from its servers and keeps it across
     * launches; the task here is already complete.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {}

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
