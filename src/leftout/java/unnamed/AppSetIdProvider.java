/*
 * Fetches the App Set ID once in the background and keeps it in a volatile field that any thread
 * can read. startFetch guards the fetch with an atomic flag, the executor runs fetchAppSetId, and
 * Listener writes the result back through setAppSetId.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.appset.AppSet;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppSetIdProvider {

    public final AtomicBoolean fetchStarted = new AtomicBoolean(false);
    public volatile String appSetId;

    /**
     * Stores the id on the provider and returns that same value.
     */
    public static String setAppSetId(AppSetIdProvider provider, String appSetId) {
        provider.appSetId = appSetId;
        return appSetId;
    }

    /**
     * Returns the current App Set ID, or {@code null} if not yet fetched.
     */
    public String getAppSetId() {
        return appSetId;
    }

    /**
     * Starts fetching the App Set ID from Google Play services.
     * Subsequent calls are ignored.
     */
    public void startFetch(Context context) {
        // The compare-and-set lets exactly one caller start the fetch, even when calls race; the
        // flag is never reset here, so a failed fetch is not retried.
        if (!fetchStarted.compareAndSet(false, true)) {
            return;
        }
        ExecutorProvider.getExecutor().execute((BackgroundTask) () -> fetchAppSetId(context));
    }

    public final void fetchAppSetId(Context context) {
        AppSet.getClient(context)
                .getAppSetIdInfo()
                .addOnSuccessListener(new Listener(this));
    }
}
