/*
 * Appends four strings to a builder in argument order; a null argument appends the text "null".
 */
package com.weldedor.android.xmediator.core.internal;

public final class StringBuilderUtils {
    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }
}
