package co.garlador.garlador;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.function.Consumer;

/**
 * Calls the app's event listener on the main thread.
 */
final class EventDispatcher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile BaseEventListener listener;

    void setListener(@Nullable BaseEventListener eventListener) {
        listener = eventListener;
    }

    void dispatch(@NonNull Consumer<BaseEventListener> call) {
        BaseEventListener current = listener;
        if (current != null) {
            mainHandler.post(() -> call.accept(current));
        }
    }
}
