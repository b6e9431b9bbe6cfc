/*
 * Process-wide base URL: getHost returns whatever setHost last stored, starting from the built-in
 * default, and setHost rejects null through getClass().
 */
package com.drabenex.xmediator.core.utils;

import org.jetbrains.annotations.NotNull;

public final class HostSupplier {
    @NotNull
    public static final HostSupplier INSTANCE = new HostSupplier();
    @NotNull
    public static String host = "https://api.mediation.example/";

    @NotNull
    public static final String getHost() {
        return host;
    }

    public static final void setHost(@NotNull String str) {
        str.getClass();
        host = str;
    }
}
