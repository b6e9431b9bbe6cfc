/* Stands in for the OneSignal SDK's OSNotificationPayload (com.onesignal): a notification's additional data. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
