package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK's Util: reads a graph answer with the framework's org.json.
 */
public class Util {
    /**
     * Throws JSONException when the text is not a JSON object, and FacebookError with the error's
     * message when the object holds an "error".
     */
    public static JSONObject parseJson(String aResponse) throws JSONException, FacebookError {
        JSONObject json = new JSONObject(aResponse);
        // Unlike the SDK, bare true or false and error_code answers aren't handled.
        if (json.has("error")) {
            JSONObject error = json.optJSONObject("error");
            throw new FacebookError(error != null ? error.optString("message") : json.getString("error"));
        }
        return json;
    }
}
