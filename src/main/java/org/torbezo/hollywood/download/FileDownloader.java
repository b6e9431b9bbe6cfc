/*
 * Downloads URLs to local files asynchronously through one lazily built OkHttp client, and reports
 * each outcome to native code under the caller's callback id. downloadFileAsync checks the enable
 * flag, builds the request, and queues it. Its callback then sorts the result into transport
 * failure, non-200 status, missing body, write error, or success. writeToFile streams the body
 * into a .part file and renames that file into place, so the target path only ever holds a
 * completely written file.
 */
package org.torbezo.hollywood.download;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.brotli.BrotliInterceptor;

import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads files to local storage with OkHttp and reports each result to
 * native code through nativeOnDownloadFinished.
 */
public class FileDownloader {

    private static final String TAG = "FileDownloader";

    /**
     * Created once inside client(), which is synchronized, so concurrent first calls still share a
     * single instance.
     */
    private static OkHttpClient s_client = null;
    /**
     * Read and written from any thread without a lock. It starts out enabled.
     */
    private static AtomicBoolean s_enabled = new AtomicBoolean(true);

    /**
     * Applies both as the total limit and as the per-host limit. With 16 downloads already
     * running, a 17th waits in the dispatcher's queue until one finishes.
     */
    private static final int MAX_CONCURRENT_DOWNLOADS = 16;
    /**
     * Used separately as the connect timeout and the read timeout. The read timeout limits the
     * wait between reads, not the length of the whole download.
     */
    private static final int TIMEOUT_SECONDS          = 30;

    /**
     * Called on OkHttp worker threads for queued downloads. For a disabled downloader or an
     * invalid URL, it is called synchronously on the caller's thread.
     */
    private static native void nativeOnDownloadFinished(int cbId, boolean success,
                                                        int httpStatusCode,
                                                        String errorMessage);

    /**
     * OkHttpClient shared across all download requests, built lazily with a
     * dispatcher that allows MAX_CONCURRENT_DOWNLOADS requests in total and
     * per host.
     */
    private static synchronized OkHttpClient client() {
        if (s_client == null) {
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(MAX_CONCURRENT_DOWNLOADS);
            dispatcher.setMaxRequestsPerHost(MAX_CONCURRENT_DOWNLOADS);
            s_client = new OkHttpClient.Builder()
                    .addInterceptor(BrotliInterceptor.INSTANCE)
                    .dispatcher(dispatcher)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return s_client;
    }

    /**
     * Starts an asynchronous download of urlString, writing the response body
     * to path once complete. The outcome is reported through
     * nativeOnDownloadFinished.
     *
     * @return always true
     */
    public static boolean downloadFileAsync(int callbackId, String path, String urlString) {
        // When disabled, the failure is reported before this method returns, with status 0 because
        // no request was made.
        if (!s_enabled.get()) {
            nativeOnDownloadFinished(callbackId, false, 0, "downloader disabled");
            return true;
        }

        Request request;
        try {
            // Request.Builder.url throws for a malformed URL or a scheme other than http or https.
            // That case is reported as "invalid url" with status 0.
            request = new Request.Builder().url(urlString).build();
        } catch (Exception e) {
            nativeOnDownloadFinished(callbackId, false, 0, "invalid url");
            return true;
        }

        FirebasePerfOkHttpClient.enqueue(client().newCall(request), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null to native code.
                notifyDownloadFinished(callbackId, false, 0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Closing the Response on every path, including the early returns, releases the
                // body and its connection.
                try (response) {
                    int code = response.code();
                    // Only 200 counts as success. A 206 or 304, for example, fails and its code is
                    // passed through.
                    if (code != 200) {
                        notifyDownloadFinished(callbackId, false, code, "unexpected http status");
                        return;
                    }

                    ResponseBody body = response.body();
                    if (body == null) {
                        notifyDownloadFinished(callbackId, false, code, "empty response body");
                        return;
                    }

                    String error = saveBodyToFile(body, path);
                    if (error != null) {
                        notifyDownloadFinished(callbackId, false, code, error);
                        return;
                    }

                    // Success is reported with an empty message rather than null.
                    notifyDownloadFinished(callbackId, true, code, "");
                } catch (Exception e) {
                    // Status 0 here marks an exception thrown after the response arrived, such as
                    // one from reading the body.
                    notifyDownloadFinished(callbackId, false, 0, String.valueOf(e.getMessage()));
                }
            }
        });

        // The return value carries no information; the outcome arrives only through the callback.
        return true;
    }

    /** Forwards a download result to native code. */
    public static void notifyDownloadFinished(int callbackId, boolean success, int httpStatusCode,
                                              String errorMessage) {
        nativeOnDownloadFinished(callbackId, success, httpStatusCode, errorMessage);
    }

    public static String saveBodyToFile(ResponseBody body, String path) {
        return writeToFile(body, path);
    }

    /**
     * Gate new download tasks. While disabled, each request is answered right
     * away with a failure instead of being started.
     */
    public static void setEnabled(boolean enabled) {
        s_enabled.set(enabled);
    }

    /**
     * Streams body to path via a sibling .part file that is renamed into
     * place on success. Returns null on success, an error message otherwise.
     */
    private static String writeToFile(ResponseBody body, String path) {
        File targetFile = new File(path);
        File parentDir = targetFile.getParentFile();
        // Missing parent directories are created first. If mkdirs fails, the download fails
        // without writing anything.
        if (parentDir != null && !parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                return "could not create directory " + parentDir.getPath();
            }
        }

        // For a path such as /d/x.zip the data goes to /d/x.zip.part, so the target is untouched
        // until the write has completed.
        File partFile = new File(path + ".part");
        try (BufferedSink sink = Okio.buffer(Okio.sink(partFile))) {
            sink.writeAll(body.source());
        } catch (IOException e) {
            // The partial file is removed so a failed write leaves nothing behind.
            partFile.delete();
            return "write failed: " + e.getMessage();
        }

        // An existing target is deleted before the rename. If that delete fails, the old file is
        // kept and the new data is discarded.
        if (targetFile.exists() && !targetFile.delete()) {
            partFile.delete();
            return "could not replace existing file";
        }
        // If the rename fails after the old file was deleted, neither file remains at the target
        // path.
        if (!partFile.renameTo(targetFile)) {
            partFile.delete();
            return "could not rename part file";
        }

        return null;
    }
}
