/*
 * Static-only helpers; hexAddress uses the identity hash, so an overridden hashCode never changes
 * the name shown.
 */
package app.job;

/**
 * Short names for toString: the class's simple name and the identity hash in hex.
 */
final class DebugNames {
    /**
     * No instances are made; both members are static.
     */
    private DebugNames() {}

    static String simpleName(Object any) {
        return any.getClass().getSimpleName();
    }

    static String hexAddress(Object any) {
        return Integer.toHexString(System.identityHashCode(any));
    }
}
