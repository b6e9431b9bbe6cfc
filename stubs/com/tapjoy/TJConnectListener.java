/* Stands in for the Tapjoy SDK's TJConnectListener (com.tapjoy). */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure(int code, String message);
}
