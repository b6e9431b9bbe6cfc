/*
 * Told the number of unread loyalty notifications, now and whenever it changes.
 */
package com.syrira.syriraSDK.api;

public interface NotificationListener {
    void onNotificationsChanged(int count);
}
