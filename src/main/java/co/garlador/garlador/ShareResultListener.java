package co.garlador.garlador;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * Hears how each share ended (from the share screen's result and the chooser's pick), tracks it
 * with the backend and tells the app's event listener.
 */
final class ShareResultListener {
    private final Garlador garlador;

    ShareResultListener(@NonNull Garlador garlador) {
        this.garlador = garlador;
    }

    void onShareCompleted(@Nullable String shareId) {
        track(shareId, "completed");
        FrameDecoderProvider.getInstance().getEventDispatcher().dispatch(BaseEventListener::shareCompleted);
    }

    void onSharePossiblyCompleted(@Nullable String shareId) {
        track(shareId, "possibly-completed");
        FrameDecoderProvider.getInstance().getEventDispatcher().dispatch(BaseEventListener::sharePossiblyCompleted);
    }

    void onShareDismissed(@Nullable String shareId) {
        track(shareId, "dismissed");
        FrameDecoderProvider.getInstance().getEventDispatcher().dispatch(BaseEventListener::shareDismissed);
    }

    private void track(@Nullable String shareId, @NonNull String result) {
        JsonObject properties = new JsonObject();
        properties.addProperty("shareId", shareId);
        properties.addProperty("result", result);
        garlador.trackingClient.track("share-result", properties);
    }
}
