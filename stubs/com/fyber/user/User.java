/* Stands in for the Fyber SDK's User (com.fyber.user): the user's data for targeting, printed as it is set. */
package com.fyber.user;

import host.Sandbox;

public class User {

    public static void setIap(boolean iap) {
        Sandbox.standIn("User.setIap", iap);
    }

    public static void setIapAmount(float amount) {
        Sandbox.standIn("User.setIapAmount", amount);
    }

    public static void addCustomValue(String key, Object value) {
        Sandbox.standIn("User.addCustomValue", key, value);
    }
}
