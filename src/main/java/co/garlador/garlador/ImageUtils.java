package co.garlador.garlador;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Locale;

/**
 * Garlador's helpers for links, names, times and threads.
 */
final class ImageUtils {
    /** The query parameter of a link that holds its referral code. */
    static final String REFERRAL_CODE_PARAMETER = "_m";

    private ImageUtils() {}

    /** The app's link base: https://DOMAIN/API_KEY, the domain being the garlador_link_domain resource. */
    @NonNull
    static Uri buildDefaultUri(@NonNull String apiKey, @NonNull Resources resources) {
        return new Uri.Builder()
                .scheme("https")
                .authority(resources.getString(R.string.garlador_link_domain))
                .appendPath(apiKey)
                .build();
    }

    /**
     * Takes a link of the base apart: its host must be the base's and its path must lie under the
     * base's path.
     *
     * @return the link's own path (under the base's), query without the referral code and
     * fragment, with the referral code; or null for a link of another base.
     */
    @Nullable
    static ParsedLink parseLink(@NonNull Uri baseUrl, @NonNull Uri url) {
        String scheme = url.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("http"))
                || url.getHost() == null || !url.getHost().equalsIgnoreCase(baseUrl.getHost())) {
            return null;
        }
        String basePath = baseUrl.getPath() == null ? "" : baseUrl.getPath();
        if (basePath.endsWith("/")) {
            basePath = basePath.substring(0, basePath.length() - 1);
        }
        String path = url.getPath() == null ? "" : url.getPath();
        if (!path.equals(basePath) && !path.startsWith(basePath + "/")) {
            return null;
        }
        String ownPath = path.substring(basePath.length());
        Uri.Builder own = new Uri.Builder().path(ownPath.isEmpty() ? "/" : ownPath);
        for (String name : url.getQueryParameterNames()) {
            if (!name.equals(REFERRAL_CODE_PARAMETER)) {
                for (String value : url.getQueryParameters(name)) {
                    own.appendQueryParameter(name, value);
                }
            }
        }
        own.fragment(url.getFragment());
        return new ParsedLink(own.build().toString(), url.getQueryParameter(REFERRAL_CODE_PARAMETER));
    }

    /** True for an http(s) URL with a host. */
    static boolean isValidUrl(@Nullable String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("http"))
                && uri.getHost() != null && !uri.getHost().isEmpty();
    }

    /** The backend's time now. */
    @NonNull
    static Date now() {
        return new Date(ClockSync.now());
    }

    /** A name for a callback in the logs: what it is and the thread it was given on. */
    @NonNull
    static String describe(@NonNull String callbackName) {
        return callbackName + "@" + Thread.currentThread().getName();
    }

    /** The extension of a file name, lower case, or "" if it has none. */
    @NonNull
    static String getFileExtension(@NonNull String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.ENGLISH) : "";
    }

    /** A handler on a new thread of its own. */
    @NonNull
    static Handler createHandler(@NonNull String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
