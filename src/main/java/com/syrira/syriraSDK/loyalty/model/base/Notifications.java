/*
 * The user's unread loyalty notifications.
 */
package com.syrira.syriraSDK.loyalty.model.base;

public class Notifications {
    private int total;

    public int getTotal() {
        return total;
    }
}
