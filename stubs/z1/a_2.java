// Stand-in for the networking library's request error.
package z1;

public class a_2 extends Exception {
    public final int code;
    public final String body;

    public a_2(String message, int code, String body, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.body = body;
    }
}
