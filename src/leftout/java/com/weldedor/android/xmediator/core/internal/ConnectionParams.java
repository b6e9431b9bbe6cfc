/*
 * Builds a one-entry map describing the connection type: the key comes from
 * LocaleStrings.lowerCase applied to "CONNECTION_TYPE", and the value is the enum constant's name
 * in lower case.
 */
package com.weldedor.android.xmediator.core.internal;

import android.annotation.SuppressLint;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConnectionParams {
    @SuppressLint("DefaultLocale")
    @NotNull
    public static final Map<String, String> connectionTypeMap(@NotNull ConnectionType connectionType) {
        InfoType infoType = InfoType.CONNECTION_TYPE;
        Locale locale = Locale.US;
        String string = LocaleStrings.lowerCase(locale, "CONNECTION_TYPE", locale);
        // Locale.US keeps the result the same on every device, avoiding locale rules such as
        // Turkish dotless i for names containing I.
        String lowerCase = connectionType.name().toLowerCase(locale);

        return MapsKt.mapOf(TuplesKt.to(string, lowerCase));
    }
}
