/*
 * Stands in for com.android.unityengine.UnityPIayerNativeActivity, an outside class that nothing in
 * the project describes (Hollywood.onCreate calls Init before anything else). It does nothing.
 */
package com.android.unityengine;

import android.app.Activity;

public class UnityPIayerNativeActivity {

    public static void Init(Activity activity) {
    }
}
