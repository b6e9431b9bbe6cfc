/*
 * Stands in for cocos2d-x's Cocos2dxHelper (org.cocos2dx.lib): the engine's key-value store (the
 * "Cocos2dxPrefsFile" shared preferences its UserDefault reads) and the way to its GL thread. Each
 * value stored is printed as the engine receives it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import host.Sandbox;

public class Cocos2dxHelper {

    public interface Cocos2dxHelperListener {
        void runOnGLThread(Runnable runnable);
    }

    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Cocos2dxHelperListener sListener;
    private static SharedPreferences sPrefs;

    public static void init(Activity activity, Cocos2dxHelperListener listener) {
        sListener = listener;
        sPrefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setCodeVersion(int codeVersion) {
        Sandbox.engine("Cocos2dxHelper.setCodeVersion", codeVersion);
    }

    public static void runOnGLThread(Runnable runnable) {
        sListener.runOnGLThread(runnable);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return sPrefs.getBoolean(key, defaultValue);
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        return sPrefs.getInt(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        Sandbox.engine("Cocos2dxHelper.setBoolForKey", key, value);
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static void setIntegerForKey(String key, int value) {
        Sandbox.engine("Cocos2dxHelper.setIntegerForKey", key, value);
        sPrefs.edit().putInt(key, value).apply();
    }

    public static void setStringForKey(String key, String value) {
        Sandbox.engine("Cocos2dxHelper.setStringForKey", key, value);
        sPrefs.edit().putString(key, value).apply();
    }

    public static void clearUserDefault() {
        Sandbox.engine("Cocos2dxHelper.clearUserDefault");
        sPrefs.edit().clear().apply();
    }
}
