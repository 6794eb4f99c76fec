// Stand-in for the Kotlin runtime's intrinsic checks.
package runtime;

public final class Checks {
    private Checks() {}

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static void throwUninitialized(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }
}
