/*
 * Told whether the backend cleared a loyalty notification.
 */
package com.syrira.syriraSDK.api;

public interface NotificationCallback {
    void onNotificationCleared(String notificationId, boolean cleared);
}
