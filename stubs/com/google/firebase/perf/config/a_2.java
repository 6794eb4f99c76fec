// Stand-in for Firebase Performance's config resolver (one per process).
package com.google.firebase.perf.config;

public final class a_2 {
    private static final a_2 instance = new a_2();

    private a_2() {}

    public static a_2 g() {
        return instance;
    }
}
