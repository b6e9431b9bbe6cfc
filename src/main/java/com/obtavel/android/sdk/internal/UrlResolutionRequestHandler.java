/*
 * Resolves a URL by following HTTP redirects itself, one hop at a time on AsyncTask's shared
 * thread pool, and reports the last URL reached. The handler gets processUrlResolutionResponse on
 * success. It gets processUrlResolutionError when nothing resolved or the task was cancelled.
 */
package com.obtavel.android.sdk.internal;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.obtavel.android.sdk.internal.util.IntentUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class UrlResolutionRequestHandler {

	public static void resolve(final String url, final UrlResolutionResponseHandler responseHandler) {
	    new AsyncTask<String, Void, String>() {

	        @Override
	        protected String doInBackground(String... urls) {
				// Counts every connection attempt, including retries after IOException, toward the
				// ten-hop limit.
				int retries = 0;
				String resolvedUrl = null;

				if (urls == null || urls.length == 0) {
					return null;
				}

				String resolveUrl = urls[0];

				// For example, A returns 302 to B and B returns 200. The first pass sets
				// resolvedUrl to A and moves to B. The second sets resolvedUrl to B with no next
				// URL, so B is returned. A first URL that isn't http gives null.
				while (resolveUrl != null) {
					// stop after 10 hops or at the first non-http URL, returning the last URL visited
					if (retries++ >= 10 || !IntentUtil.isHttpUrl(resolveUrl)) {
						return resolvedUrl;
					}

					HttpURLConnection con = null;
					String newUrl;
					try {
						con = (HttpURLConnection) new URL(resolveUrl).openConnection();
						// Automatic redirects are turned off so each Location can be seen, checked
						// and counted.
						con.setInstanceFollowRedirects(false);

						int code = con.getResponseCode();
						if (code >= 300 && code < 400) {
							// A redirect without a Location header gives null, which ends the loop
							// at the current URL.
							newUrl = con.getHeaderField("Location");
						} else {
							newUrl = null;
						}
					} catch (IOException e) {
						// retry the same URL
						newUrl = resolveUrl;
					} finally {
						if (con != null) {
							con.disconnect();
						}
					}

					resolvedUrl = resolveUrl;
					resolveUrl = newUrl;
				}

				return resolvedUrl;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// A null result is routed to onCancelled, so the handler always gets exactly one
				// of its two callbacks. responseHandler must be non-null.
				if (!super.isCancelled() && result != null) {
					responseHandler.processUrlResolutionResponse(result);
				} else {
					onCancelled();
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();

				responseHandler.processUrlResolutionError();
			}
	    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

}
