package json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One parsed JSON value; get(key) steps into an object's member (a missing member is JSON null).
 */
public class JsonResponse {
    private final Object value;

    public JsonResponse(Object value) {
        this.value = value == null ? JSONObject.NULL : value;
    }

    public JsonResponse get(String key) {
        return new JsonResponse(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    public boolean asBoolean() {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        throw new IllegalStateException("Not a boolean: " + this);
    }

    public String asString() {
        if (value == JSONObject.NULL || value instanceof JSONObject || value instanceof JSONArray)
            throw new IllegalStateException("Not a string: " + this);
        return value.toString();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
