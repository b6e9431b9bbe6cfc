/*
 * One answer of the purchase verification server: its type (1 = a verification result) and its
 * status (from the server 1 SUCCESS, 2 FAILED, 99 UNKNOWN_ERROR; set here when no answer came:
 * 100 CONNECTION_FAILED, 101 MALFORMED_URL, 102 HTTP_PROBLEM, 103 RUNTIME_EXCEPTION). The body is
 * a JSON object; a body that is no JSON object gives status 99.
 */
package org.torbezo.hollywood.purchase.verification;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationBaseReponse {

    private int mType;
    private int mStatus;

    public void reset() {
        mType = 0;
        mStatus = 0;
    }

    public void loadWithResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            mType = json.optInt("type");
            mStatus = json.optInt("status", 99);
            load(json);
        } catch (JSONException e) {
            mStatus = 99;
        }
    }

    /** Reads what a subclass adds from the answer's body. */
    protected void load(JSONObject json) {
    }

    public int getType() {
        return mType;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return "type=" + mType + " status=" + mStatus;
    }
}
