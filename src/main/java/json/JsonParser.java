package json;

import org.json.JSONTokener;

/**
 * Turns JSON text into a value type that has a constructor taking the parsed value
 * (JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL).
 */
public class JsonParser {
    public <T> T parse(String text, Class<T> type) {
        try {
            return type.getConstructor(Object.class).newInstance(new JSONTokener(text).nextValue());
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalArgumentException("Cannot parse " + type.getSimpleName() + ": " + text, e);
        }
    }
}
