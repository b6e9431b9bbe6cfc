/*
 * Declares how an image is fetched by URL as a Flow stream, either as a raw Bitmap or as a
 * Drawable that needs a Context to build.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface ImageDownloader {
    @NotNull
    Flow<Bitmap> getImage(@NotNull String url);

    @NotNull
    Flow<Drawable> getImageDrawable(@NotNull String url, @NotNull Context context);
}
