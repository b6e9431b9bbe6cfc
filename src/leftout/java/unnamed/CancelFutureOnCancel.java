/*
 * Cancellation handler that cancels the wrapped Future, without interrupting a running task, only
 * when it is given a non-null cause; a null cause leaves the Future untouched.
 */
package unnamed;

import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CancelFutureOnCancel implements CancellationHandler {
    @NotNull
    public final Future<?> future;

    public CancelFutureOnCancel(@NotNull Future<?> future) {
        this.future = future;
    }

    @Override
    public void handle(@Nullable Throwable cause) {
        if (cause != null) {
            this.future.cancel(false);
        }
    }

    @Override
    @NotNull
    public String toString() {
        return "CancelFutureOnCancel[" + this.future + ']';
    }
}
