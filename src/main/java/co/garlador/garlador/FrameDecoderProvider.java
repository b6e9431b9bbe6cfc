package co.garlador.garlador;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds and holds Garlador's parts for the process: its preferences, the referral code parser,
 * the backend client (also its tracking client), the recorder with its frame decoder, the sharing
 * manager, the activity tracker and the event dispatcher. Garlador.start creates it; the share
 * screen and the parts themselves find it through getInstance.
 */
final class FrameDecoderProvider {
    static final String PREFERENCES = "garlador";

    private static volatile FrameDecoderProvider instance;

    private final Context appContext;
    private final SharedPreferences preferences;
    private final ReferralCodeParser referralCodeParser;
    private final EventDispatcher eventDispatcher = new EventDispatcher();
    private final FrameDecoder decoder = new FrameDecoder();
    private Gson gson;
    private GarladorClient client;
    private ScreenRecorder recorder;
    private SharingManager sharingManager;
    private ActivityTracker activityTracker;

    private FrameDecoderProvider(@NonNull Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        referralCodeParser = new ReferralCodeParser(preferences);
    }

    @NonNull
    static synchronized FrameDecoderProvider create(@NonNull Context context) {
        instance = new FrameDecoderProvider(context);
        return instance;
    }

    /** @return the provider Garlador.start created, or null before it. */
    static FrameDecoderProvider getInstance() {
        return instance;
    }

    @NonNull
    static synchronized FrameDecoderProvider getInstance(@NonNull Context context) {
        return instance != null ? instance : create(context);
    }

    @NonNull
    SharedPreferences getPreferences() {
        return preferences;
    }

    @NonNull
    ReferralCodeParser getReferralCodeParser() {
        return referralCodeParser;
    }

    @NonNull
    GarladorClient createClient(@NonNull ApiKeyHolder apiKeyHolder, @NonNull DeviceInfo deviceInfo, @NonNull String apiUrl,
                                @NonNull String packageName, @NonNull String versionName,
                                @Nullable String wrapperName, @Nullable String wrapperVersion) {
        client = new GarladorClient(this, apiKeyHolder, deviceInfo, GarladorSettings.apiUrl(apiUrl), packageName, versionName,
                wrapperName, wrapperVersion);
        return client;
    }

    GarladorClient getClient() {
        return client;
    }

    @NonNull
    TrackingClient getTrackingClient() {
        return client;
    }

    /** Builds the share adapter, the recorder and the sharing manager; after create and createClient. */
    void init() {
        gson = new GsonBuilder().registerTypeAdapter(Share.class, new ShareSerializer()).create();
        recorder = new ScreenRecorder(appContext);
        sharingManager = new SharingManager(appContext, this, client, recorder);
    }

    ScreenRecorder getRecorder() {
        return recorder;
    }

    SharingManager getSharingManager() {
        return sharingManager;
    }

    @NonNull
    ActivityTracker getActivityTracker(@NonNull Context context, @NonNull Uri baseUrl) {
        if (activityTracker == null) {
            activityTracker = new ActivityTracker(context, baseUrl, client, preferences);
        }
        return activityTracker;
    }

    @NonNull
    EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    @NonNull
    FrameDecoder getDecoder() {
        return decoder;
    }

    /** Gson with the share adapter, which reads referral codes through this provider's parser. */
    Gson getGson() {
        return gson;
    }
}
