// Stand-in for Dagger's Preconditions.
package d8;

public final class b_2 {
    private b_2() {}

    public static <T> T b(T reference) {
        if (reference == null)
            throw new NullPointerException();
        return reference;
    }

    public static <T> void a(T requirement, Class<T> clazz) {
        if (requirement == null)
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
    }
}
