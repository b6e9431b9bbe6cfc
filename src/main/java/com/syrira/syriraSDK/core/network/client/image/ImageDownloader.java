/*
 * Loads images by URL and answers once all of them are there, or with the first failure.
 */
package com.syrira.syriraSDK.core.network.client.image;

import android.graphics.Bitmap;

import java.util.List;

public interface ImageDownloader {
    void load(List<String> urls, ImageLoadCallback<Bitmap> callback);

    interface ImageLoadCallback<T> {
        void onSuccess(ImageResult<T> result, List<T> images);

        void onError(ImageResult<T> result);
    }
}
