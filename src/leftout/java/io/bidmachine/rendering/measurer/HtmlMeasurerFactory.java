/*
 * Declares a factory that builds an HTML measurer from a context and may return null.
 */
package io.bidmachine.rendering.measurer;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HtmlMeasurerFactory {

    @Nullable
    HtmlMeasurer createHtmlMeasurer(@NotNull Context context);
}
