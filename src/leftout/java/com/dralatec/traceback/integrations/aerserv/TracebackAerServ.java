package com.dralatec.traceback.integrations.aerserv;

/**
 * This is the TraceBack AerServ plugin. It contains constants holding the supported
 * version range of the AerServ SDK library and a constant holding the current version of the plugin
 */
public final class TracebackAerServ extends d {
    /**
     * This is the max supported version that the plugin can receive
     */
    public static final String SDK_MAX_SUPPORTED_VERSION = "2.43.2";

    /**
     * This is the min supported version that the plugin can receive
     *
     * NOTE: SDK_MIN_SUPPORTED_VERSION must always be lower than or equal to SDK_MAX_SUPPORTED_VERSION
     */
    public static final String SDK_MIN_SUPPORTED_VERSION = "2.43.0";

    /**
     * The version of the plugin
     */
    public static final String INTEGRATION_VERSION = "1.1.1";

    static {
        // Runs once, when the class is first initialized. The array is local to this block and is
        // not stored in any field.
        byte[] bs = {3, 69, 13, 11, 3, -3, 3, -3, 4, -6, 1, 5, -4, 4, -6, 1, 5, -2};
    }

}
