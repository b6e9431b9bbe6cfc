/*
 * Helpers for log formatting: the device country taken from the primary locale, a printable name
 * for each Level, and a syslog priority string for each Level.
 */
package com.drabenex.xmediator.core.utils.logging.service;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import com.drabenex.xmediator.core.utils.logging.Level;

import java.util.Locale;
import kotlin.NoWhenBranchMatchedException;


public final class LogsFormatterServiceKt {

    /**
     * Reads the first locale of the current resource configuration and returns its country code.
     * It returns an empty string when the configuration, the locale list or that locale is null.
     */
    public static final String getDeviceCountry(Context $this$deviceCountry) {

        Configuration configuration = $this$deviceCountry.getResources().getConfiguration();

        if (configuration != null) {

            LocaleList locales = configuration.getLocales();

            if (locales != null) {

                Locale primaryLocale = locales.get(0);

                if (primaryLocale != null) {

                    String country = primaryLocale.getCountry();

                    if (country != null) {
                        return country;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Maps each level to its upper-case name; an unknown value throws
     * NoWhenBranchMatchedException.
     */
    public static final String toReadableName(Level $this$toReadableName) {
        switch ($this$toReadableName) {

        case  DEBUG:

            return "DEBUG";

        case  INFO:

            return "INFO";

        case  WARN:

            return "WARN";

        case  ERROR:

            return "ERROR";

        case  NONE:

            return "NONE";

        default:

            throw new NoWhenBranchMatchedException();

        }
    }

    /**
     * DEBUG, NONE and any other level fall to severity 7. For example, WARN gives 4 + 8 = "12" and
     * DEBUG gives 7 + 8 = "15".
     */
    public static final String toRfcCode(Level $this$toRfcCode) {
        int severity;
        switch ($this$toRfcCode) {

        case  INFO:

            severity = 6;
            break;

        case  WARN:

            severity = 4;
            break;

        case  ERROR:

            severity = 3;
            break;

        default:

            severity = 7;
            break;
    }

        // Syslog priority value: facility 1 (user-level) * 8 + severity
        return String.valueOf(severity + 8);
    }

}
