/* Stands in for Firebase's FirebaseApp (com.google.firebase): the app that Firebase's services hang on. */
package com.google.firebase;

import android.content.Context;

import host.Sandbox;

public class FirebaseApp {

    private static FirebaseApp sDefault;
    private final Context mApplicationContext;

    private FirebaseApp(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public static FirebaseApp getInstance() {
        return sDefault;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null) {
            sDefault = new FirebaseApp(context);
            Sandbox.standIn("FirebaseApp.initializeApp", context.getPackageName());
        }
        return sDefault;
    }
}
