/*
 * Sends one request to a tracking URL on AsyncTask's shared thread pool with the given User-Agent,
 * reads the whole body as UTF-8 and reports the outcome. Success arrives on the main thread
 * through onPostExecute. An error is reported straight from doInBackground, on the background
 * thread.
 */
package com.obtavel.android.sdk.internal;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class TrackerRequestHandler {

    /**
     * responseHandler may be null, since both callbacks check it first.
     */
    public static void track(final String url, final String userAgent, final TrackerResponseHandler responseHandler) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... urls) {
                InputStream in = null;
                HttpURLConnection con = null;
                try {
                    con = (HttpURLConnection) new URL(urls[0]).openConnection();
                    con.setRequestProperty("User-Agent", userAgent);

                    in = new BufferedInputStream(con.getInputStream());

                    ByteArrayOutputStream sb = new ByteArrayOutputStream(8192);
                    byte[] buffer = new byte[8192];
                    int read = 0;

                    // Copies the stream in 8192-byte chunks until read returns -1 at end of
                    // stream.
                    while ((read = in.read(buffer)) != -1) {
                        sb.write(buffer, 0, read);
                    }

                    // An empty body gives "", which is not null, so success is still reported.
                    return sb.toString("UTF-8");
                } catch (Exception e) {
                    if (responseHandler != null) {
                        // This runs on the worker thread, unlike processTrackerResponse.
                        responseHandler.processTrackerError(e);
                    }
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {}
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }

                // Reached only after an exception, and the null keeps onPostExecute from reporting
                // success.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null && responseHandler != null) {
                    responseHandler.processTrackerResponse(result);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

}
