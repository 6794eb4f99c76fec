// Stand-in for Firebase components' lazy Provider.
package s6;

public interface b_2<T> {
    T get();
}
