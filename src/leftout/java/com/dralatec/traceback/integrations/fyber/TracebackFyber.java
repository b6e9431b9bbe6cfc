package com.dralatec.traceback.integrations.fyber;

/**
 * This is the TraceBack Fyber plugin. It contains constants holding the supported
 * version range of the Fyber SDK android library and a constant holding the current version
 * of the plugin
 */
public final class TracebackFyber extends a {
    /**
     * This is the max supported version that the plugin can receive
     */
    public static final String SDK_MAX_SUPPORTED_VERSION = "8.20.0";

    /**
     * This is the min supported version that the plugin can receive
     *
     * NOTE: SDK_MIN_SUPPORTED_VERSION must always be lower than or equal to SDK_MAX_SUPPORTED_VERSION
     */
    public static final String SDK_MIN_SUPPORTED_VERSION = "8.3.0";

    /**
     * The version of the plugin
     */
    public static final String INTEGRATION_VERSION = "2.2.4";

}
