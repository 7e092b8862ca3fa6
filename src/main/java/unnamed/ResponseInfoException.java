/*
 * Error details that add a response object to the parent's JSON form, and that print themselves as
 * that JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ErrorDetails} with a {@link ResponseDetails} object.
 *
 */
public final class ResponseInfoException extends ErrorDetails {

    public final ResponseDetails responseInfo;

    public ResponseInfoException(int status, String message, String data, ErrorDetails cause, ResponseDetails responseInfo) {
        super(status, message, data, cause);
        this.responseInfo = responseInfo;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        if (this.responseInfo == null) {
            // A missing response is written as the string "null", so the "Response Info" key is
            // present either way.
            json.put("Response Info", "null");
        } else {
            json.put("Response Info", this.responseInfo.toJson());
        }
        return json;
    }

    @Override
    public final String toString() {
        try {
            // Indented by two spaces; a JSONException while building the text gives a fixed
            // message instead of propagating.
            return toJson().toString(2);
        } catch (JSONException e) {
            return "Error forming toString output.";
        }
    }
}
