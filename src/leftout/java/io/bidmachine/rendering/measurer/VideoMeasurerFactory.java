/*
 * Declares a factory that builds a video measurer from a context and may return null.
 */
package io.bidmachine.rendering.measurer;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VideoMeasurerFactory {

    @Nullable
    VideoMeasurer createVideoMeasurer(@NotNull Context context);
}
