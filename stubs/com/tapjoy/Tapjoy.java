/*
 * Stands in for the Tapjoy SDK's Tapjoy (com.tapjoy): connecting succeeds, and the context it was
 * given is the one placements show their content over; placements come from TJPlacement. User
 * level and tags are printed.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;
import java.util.Set;

import host.Sandbox;

public class Tapjoy {

    static volatile Context sContext;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        Sandbox.standIn("Tapjoy.connect", flags);
        sContext = context;
        listener.onConnectSuccess();
        return true;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setUserLevel(int level) {
        Sandbox.standIn("Tapjoy.setUserLevel", level);
    }

    public static void setUserTags(Set<String> tags) {
        Sandbox.standIn("Tapjoy.setUserTags", tags);
    }
}
