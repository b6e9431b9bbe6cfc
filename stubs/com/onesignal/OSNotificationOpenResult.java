/* Stands in for the OneSignal SDK's OSNotificationOpenResult (com.onesignal): the notification a user opened. */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
