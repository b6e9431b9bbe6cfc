/*
 * Told the new points balance when a flushed event's answer raised it.
 */
package com.syrira.syriraSDK.api;

public interface NotificationBalanceListener {
    void onBalanceIncreased(long balance);
}
