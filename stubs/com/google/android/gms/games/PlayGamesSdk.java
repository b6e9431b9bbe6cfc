/* Stands in for Play Games' PlayGamesSdk (com.google.android.gms.games). */
package com.google.android.gms.games;

import android.content.Context;

import host.Sandbox;

public class PlayGamesSdk {
    public static void initialize(Context context) {
        Sandbox.standIn("PlayGamesSdk.initialize");
    }
}
