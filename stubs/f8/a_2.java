// Stand-in for Dagger's Provider.
package f8;

public interface a_2<T> {
    T get();
}
