// Stand-in for the networking library's string answer listener.
package b2;

public interface f_2 {
    void b(String response);

    void a(z1.a_2 error);
}
