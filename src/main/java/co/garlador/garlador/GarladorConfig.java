/*
 * Holds optional settings for the Garlador constructor. The wrapper name and version go to the API
 * client, and the event listener goes to the link handler and the event dispatcher. The base URL
 * replaces the default link base. Any setting that is never set stays null.
 */
package co.garlador.garlador;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Settings read once by the Garlador constructor. Each setter returns this so calls can be
 * chained.
 */
public final class GarladorConfig {
    private String wrapperName;
    private String wrapperVersion;
    /**
     * Both baseEventListener and eventListener write this one field, so the later call wins.
     */
    private BaseEventListener eventListener;
    /**
     * When this is left null, Garlador builds its base URL from the API key and app resources
     * instead.
     */
    private Uri baseUrl;

    @Keep
    public GarladorConfig() {}

    @Nullable
    String getWrapperName() {
        return wrapperName;
    }

    @Nullable
    String getWrapperVersion() {
        return wrapperVersion;
    }

    @Keep
    public GarladorConfig baseEventListener(@NonNull BaseEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    @Keep
    public GarladorConfig baseUrl(@NonNull Uri baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    @Keep
    public GarladorConfig eventListener(@NonNull EventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    @Nullable
    BaseEventListener getEventListener() {
        return eventListener;
    }

    @Nullable
    Uri getBaseUrl() {
        return baseUrl;
    }

    @Keep
    public GarladorConfig wrapper(@NonNull String wrapperName, @NonNull String wrapperVersion) {
        this.wrapperName = wrapperName;
        this.wrapperVersion = wrapperVersion;
        return this;
    }
}
