/*
 * One stage of an objectives offer: its status (locked, active, completed).
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

public class Group {
    private String status;

    public String getStatus() {
        return status;
    }
}
