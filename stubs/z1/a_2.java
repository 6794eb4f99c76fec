// Stand-in for the networking library's request error.
package z1;

public class a_2 extends Exception {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
