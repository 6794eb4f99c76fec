// Stand-in for FirebaseApp: the application it runs in.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    public final Context context;

    /**
     * Built from a context alone, whereas the real FirebaseApp comes from initializeApp with
     * options.
     */
    public FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }
}
