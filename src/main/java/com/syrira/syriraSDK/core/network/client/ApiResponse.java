/*
 * One answer of the Syrira backend: the HTTP code and the body text (0 and the failure's message
 * when no answer came).
 */
package com.syrira.syriraSDK.core.network.client;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    private final int code;
    private final String body;

    public ApiResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /**
     * The body's "message" when it is a JSON object that has one, else the body itself.
     */
    public String getMessage() {
        if (body == null) {
            return "HTTP " + code;
        }
        try {
            return new JSONObject(body).optString("message", body);
        } catch (JSONException e) {
            return body;
        }
    }
}
