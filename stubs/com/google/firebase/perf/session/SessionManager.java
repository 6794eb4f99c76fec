// Stand-in for Firebase Performance's session manager (one per process).
package com.google.firebase.perf.session;

/**
 * Holds nothing but the single instance, unlike Firebase's SessionManager, which also tracks the
 * current perf session.
 */
public final class SessionManager {
    private static final SessionManager instance = new SessionManager();

    private SessionManager() {}

    public static SessionManager getInstance() {
        return instance;
    }
}
