// Stand-in for Dagger's DoubleCheck: a provider that creates its value once.
package d8;

public final class a_2<T> implements f8.a_2<T> {
    private f8.a_2<T> provider;
    private volatile T instance;

    private a_2(f8.a_2<T> provider) {
        this.provider = provider;
    }

    public static <T> f8.a_2<T> a(f8.a_2<T> provider) {
        if (provider == null)
            throw new NullPointerException();
        return provider instanceof a_2 ? provider : new a_2<>(provider);
    }

    @Override
    public synchronized T get() {
        if (instance == null) {
            instance = provider.get();
            provider = null;
        }
        return instance;
    }
}
