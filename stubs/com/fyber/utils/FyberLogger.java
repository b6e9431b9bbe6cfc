/* Stands in for the Fyber SDK's FyberLogger (com.fyber.utils): the SDK's logging switch. */
package com.fyber.utils;

public class FyberLogger {

    public static boolean enableLogging(boolean enable) {
        return enable;
    }
}
