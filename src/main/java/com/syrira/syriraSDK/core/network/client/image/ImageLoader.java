/*
 * Loads the loyalty screens' and ads' images: downloads each URL (relative paths against
 * SdkConfig.imagesUrl), decodes it, keeps it in a memory cache, and answers on the main thread.
 */
package com.syrira.syriraSDK.core.network.client.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.syrira.syriraSDK.utils.SdkConfig;
import com.syrira.syriraSDK.utils.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader implements ImageDownloader {
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public ImageLoader(Context context) {
    }

    @Override
    public void load(final List<String> urls, final ImageLoadCallback<Bitmap> callback) {
        executor.execute(() -> {
            List<Bitmap> images = new ArrayList<>();
            try {
                for (String url : urls) {
                    images.add(fetch(url));
                }
            } catch (IOException e) {
                Logger.warn("Image load failed: " + e.getMessage());
                ImageResult<Bitmap> failed = new ImageResult<>(urls, images, e);
                mainHandler.post(() -> callback.onError(failed));
                return;
            }
            ImageResult<Bitmap> result = new ImageResult<>(urls, images, null);
            mainHandler.post(() -> callback.onSuccess(result, images));
        });
    }

    public void loadBitmap(String url, ImageLoadCallback<Bitmap> callback) {
        load(Collections.singletonList(url), callback);
    }

    /**
     * Shows the first image of the list in the view.
     */
    public void loadInto(List<String> urls, final ImageView view) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        load(urls.subList(0, 1), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(ImageResult<Bitmap> result, List<Bitmap> images) {
                view.setImageBitmap(images.get(0));
            }

            @Override
            public void onError(ImageResult<Bitmap> result) {
            }
        });
    }

    private Bitmap fetch(String url) throws IOException {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            return cached;
        }
        HttpUrl resolved = HttpUrl.get(SdkConfig.imagesUrl).resolve(url);
        if (resolved == null) {
            throw new IOException("Bad image url " + url);
        }
        try (Response response = client.newCall(new Request.Builder().url(resolved).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + resolved);
            }
            Bitmap bitmap;
            try (InputStream in = response.body().byteStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Not an image: " + resolved);
            }
            cache.put(url, bitmap);
            return bitmap;
        }
    }
}
