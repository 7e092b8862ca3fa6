package unnamed;

import org.json.JSONObject;

/** Reading JSON values as text. */
public final class JsonValues {
    private JsonValues() {
    }

    /** The value under key as text; null when absent or JSON null. */
    public static String readString(String key, JSONObject object) {
        return object.isNull(key) ? null : object.opt(key).toString();
    }
}
