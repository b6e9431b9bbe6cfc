/*
 * Logs under the AD-PROVIDER category. Each message is built inside a lambda, so the supplied text
 * function runs only when the logger invokes it. A non-empty prefix is joined to the message with
 * an arrow.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LazyLogger {
    @NotNull
    public static final String tag = Category.constructor_impl("AD-PROVIDER");

    public static final String prefixed(String prefix, Function0<String> function0) {
        StringBuilder stringBuilder = new StringBuilder();
        // An empty prefix adds nothing, so prefix "net" with message "ok" gives "net -> ok", while
        // an empty prefix gives just "ok".
        stringBuilder.append(prefix.length() == 0 ? "" : prefix.concat(" -> "));
        stringBuilder.append(function0.invoke());
        return stringBuilder.toString();
    }

    public static final String prefixedMessage(String prefix, Function0<String> function0) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix.length() == 0 ? "" : prefix.concat(" -> "));
        stringBuilder.append(function0.invoke());
        return stringBuilder.toString();
    }

    public static final void info(@NotNull Function0 function0) {
        function0.getClass();
        // info always passes an empty prefix, so info messages never carry an arrow.
        XMediatorLogger.INSTANCE.info_brL6HTI(tag, () -> prefixedMessage("", function0));
    }

    public static final void debug(@NotNull String prefix, @NotNull Function0<String> function0) {
        function0.getClass();
        // The prefix is captured now, but the message text is produced only inside the deferred
        // lambda.
        XMediatorLogger.INSTANCE.debug_brL6HTI(tag, () -> prefixed(prefix, function0));
    }
}
