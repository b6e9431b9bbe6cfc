/*
 * The outcome of loading a list of images: the URLs asked for, the images in the same order, or
 * the error that stopped the load.
 */
package com.syrira.syriraSDK.core.network.client.image;

import java.util.List;

public class ImageResult<T> {
    public final List<String> urls;
    public final List<T> images;
    public final Exception error;

    public ImageResult(List<String> urls, List<T> images, Exception error) {
        this.urls = urls;
        this.images = images;
        this.error = error;
    }
}
