/* Stands in for the OneSignal SDK's OSNotification (com.onesignal): a notification and its payload. */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
