package co.garlador.garlador;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Garlador backend's client. Requests carry the app's API key and are JSON; the synchronous
 * calls are for worker threads, the others run on the client's own thread. Each answer's Date
 * header sets the clock offset. The user id is asked for once (POST /v1/users) and kept; when it
 * arrives the link handler hears of it and the start listener submits what waited for it.
 */
final class GarladorClient implements TrackingClient {
    private static final String CLOCK_OFFSET_KEY = "garlador-local-time-offset";
    private static final String SCREENSHOTS_KEY = "garlador-screenshots";

    private final FrameDecoderProvider provider;
    private final ApiKeyHolder apiKeyHolder;
    private final DeviceInfo deviceInfo;
    private final String apiUrl;
    private final String packageName;
    private final String versionName;
    @Nullable private final String wrapperName;
    @Nullable private final String wrapperVersion;
    private final ReferralCodeParser referralCodeParser;
    private final android.content.SharedPreferences preferences;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "garlador-client");
        thread.setDaemon(true);
        return thread;
    });

    private volatile LinkHandler listener;
    private volatile ScreenshotObserver observer;
    private volatile ScreenshotStartListener screenshotStartListener;

    GarladorClient(@NonNull FrameDecoderProvider provider, @NonNull ApiKeyHolder apiKeyHolder, @NonNull DeviceInfo deviceInfo,
                   @NonNull String apiUrl, @NonNull String packageName, @NonNull String versionName,
                   @Nullable String wrapperName, @Nullable String wrapperVersion) {
        this.provider = provider;
        this.apiKeyHolder = apiKeyHolder;
        this.deviceInfo = deviceInfo;
        this.apiUrl = apiUrl.endsWith("/") ? apiUrl.substring(0, apiUrl.length() - 1) : apiUrl;
        this.packageName = packageName;
        this.versionName = versionName;
        this.wrapperName = wrapperName;
        this.wrapperVersion = wrapperVersion;
        this.referralCodeParser = provider.getReferralCodeParser();
        this.preferences = provider.getPreferences();
    }

    void setListener(@Nullable LinkHandler linkHandler) {
        listener = linkHandler;
    }

    /** The observer reports screenshots while the backend wants them (its "screenshots" setting, kept). */
    void setObserver(@Nullable ScreenshotObserver screenshotObserver) {
        observer = screenshotObserver;
        if (screenshotObserver != null) {
            screenshotObserver.setEnabled(preferences.getBoolean(SCREENSHOTS_KEY, false));
        }
    }

    void setScreenshotStartListener(@Nullable ScreenshotStartListener startListener) {
        screenshotStartListener = startListener;
        if (startListener != null && referralCodeParser.getUserId() != null) {
            executor.execute(startListener::onStart);
        }
    }

    void execute(@NonNull Runnable task) {
        executor.execute(task);
    }

    /**
     * This user's id, asked for from the backend the first time.
     *
     * @return the id, or null when the backend can't be reached.
     */
    @WorkerThread
    @Nullable
    synchronized String ensureUserId() {
        String userId = referralCodeParser.getUserId();
        if (userId != null) {
            return userId;
        }
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", deviceInfo.getDeviceId());
        body.addProperty("package", packageName);
        body.addProperty("appVersion", versionName);
        body.addProperty("model", deviceInfo.getModel());
        body.addProperty("os", deviceInfo.getOsVersion());
        body.addProperty("wrapper", wrapperName);
        body.addProperty("wrapperVersion", wrapperVersion);
        JsonObject answer = postJson("/v1/users", body);
        if (answer == null || !answer.has("userId")) {
            return null;
        }
        userId = answer.get("userId").getAsString();
        referralCodeParser.setUserId(userId);
        Logger.log("userId", userId);

        boolean screenshots = answer.has("screenshots") && answer.get("screenshots").getAsBoolean();
        preferences.edit().putBoolean(SCREENSHOTS_KEY, screenshots).apply();
        ScreenshotObserver currentObserver = observer;
        if (currentObserver != null) {
            currentObserver.setEnabled(screenshots);
        }
        LinkHandler linkHandler = listener;
        if (linkHandler != null) {
            linkHandler.onUserId(userId);
        }
        ScreenshotStartListener startListener = screenshotStartListener;
        if (startListener != null) {
            executor.execute(startListener::onStart);
        }
        return userId;
    }

    /** Uploads a share's gif or image; returns its media id, or null. */
    @WorkerThread
    @Nullable
    String uploadMedia(@NonNull byte[] media, @NonNull String contentType) {
        String userId = referralCodeParser.getUserId();
        JsonElement answer = request("POST", "/v1/media" + (userId != null ? "?userId=" + encode(userId) : ""), media, contentType);
        return answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("mediaId")
                ? answer.getAsJsonObject().get("mediaId").getAsString() : null;
    }

    /** Submits a share with its link; true once the backend has it. */
    @WorkerThread
    boolean submitShare(@NonNull Share share, @NonNull String link) {
        JsonObject body = getGson().toJsonTree(share, Share.class).getAsJsonObject();
        body.addProperty("link", link);
        body.addProperty("userId", referralCodeParser.getUserId());
        return postJson("/v1/shares", body) != null;
    }

    /** Reports a link opened here; returns the share it was made for, if the backend knows it. */
    @WorkerThread
    @Nullable
    Share trackOpen(@NonNull ReferralCode referralCode, @NonNull String url, boolean firstSession) {
        JsonObject body = new JsonObject();
        body.addProperty("referralCode", referralCode.toString());
        body.addProperty("url", url);
        body.addProperty("deviceId", deviceInfo.getDeviceId());
        body.addProperty("userId", referralCodeParser.getUserId());
        body.addProperty("isFirstSession", firstSession);
        JsonObject answer = postJson("/v1/opens", body);
        return answer != null && answer.has("share") ? getGson().fromJson(answer.get("share"), Share.class) : null;
    }

    /** This user's shares as the backend has them, with their states. */
    @WorkerThread
    @NonNull
    List<Share> fetchShares() {
        List<Share> shares = new ArrayList<>();
        String userId = ensureUserId();
        JsonElement answer = userId == null ? null : request("GET", "/v1/users/" + encode(userId) + "/shares", null, null);
        if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("shares")) {
            for (JsonElement share : answer.getAsJsonObject().getAsJsonArray("shares")) {
                shares.add(getGson().fromJson(share, Share.class));
            }
        }
        return shares;
    }

    /** Asks for the openings of this user's shares since the last time, and hands each to the link handler. */
    void fetchEvents() {
        executor.execute(() -> {
            String userId = ensureUserId();
            JsonElement answer = userId == null ? null : request("GET", "/v1/users/" + encode(userId) + "/events", null, null);
            LinkHandler linkHandler = listener;
            if (answer == null || !answer.isJsonObject() || !answer.getAsJsonObject().has("events") || linkHandler == null) {
                return;
            }
            for (JsonElement element : answer.getAsJsonObject().getAsJsonArray("events")) {
                JsonObject event = element.getAsJsonObject();
                Share share = event.has("share") ? getGson().fromJson(event.get("share"), Share.class) : null;
                java.util.Date date = event.has("createdAt")
                        ? IsoDateFormats.create().parse(event.get("createdAt").getAsString(), new java.text.ParsePosition(0)) : null;
                linkHandler.onSentShareOpened(new SentShareOpenedEvent(
                        event.has("isFirstSession") && event.get("isFirstSession").getAsBoolean(),
                        event.get("receiverUserId").getAsString(),
                        share,
                        date != null ? date : ImageUtils.now()));
            }
        });
    }

    @Override
    public void track(@NonNull String event, @Nullable JsonObject properties) {
        executor.execute(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("event", event);
            body.addProperty("deviceId", deviceInfo.getDeviceId());
            body.addProperty("userId", referralCodeParser.getUserId());
            body.add("properties", properties != null ? properties : new JsonObject());
            postJson("/v1/track", body);
        });
    }

    void submitDebugData(@Nullable String message, @NonNull List<String> lines) {
        executor.execute(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("message", message);
            body.addProperty("deviceId", deviceInfo.getDeviceId());
            JsonArray log = new JsonArray();
            for (String line : lines) {
                log.add(line);
            }
            body.add("log", log);
            postJson("/v1/debug", body);
        });
    }

    private Gson getGson() {
        return provider.getGson();
    }

    @Nullable
    private JsonObject postJson(@NonNull String path, @NonNull JsonObject body) {
        JsonElement answer = request("POST", path, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        return answer != null && answer.isJsonObject() ? answer.getAsJsonObject() : null;
    }

    /** @return the answer's JSON (an empty object for an empty answer), or null on failure. */
    @WorkerThread
    @Nullable
    private JsonElement request(@NonNull String method, @NonNull String path, @Nullable byte[] body, @Nullable String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(apiUrl + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(20_000);
            connection.setRequestProperty("X-Api-Key", apiKeyHolder.getApiKey());
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            long serverDate = connection.getHeaderFieldDate("Date", 0);
            if (serverDate > 0) {
                long offset = serverDate - System.currentTimeMillis();
                ClockSync.setOffset(offset);
                preferences.edit().putLong(CLOCK_OFFSET_KEY, offset).apply();
            }
            if (status < 200 || status >= 300) {
                Logger.warn(method + " " + path + " answered " + status);
                return null;
            }
            String text = readAll(connection.getInputStream());
            return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        } catch (IOException | RuntimeException e) {
            Logger.logException(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
