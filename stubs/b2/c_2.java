// Stand-in for the networking library's JSON-object answer listener.
package b2;

import org.json.JSONObject;

public interface c_2 {
    void b(JSONObject response);

    void a(z1.a_2 error);
}
