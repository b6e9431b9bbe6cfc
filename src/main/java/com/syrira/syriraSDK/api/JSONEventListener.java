/*
 * An EventListener whose answer is the backend's JSON object.
 */
package com.syrira.syriraSDK.api;

import org.json.JSONObject;

public interface JSONEventListener extends EventListener<JSONObject> {
}
