/*
 * Receives outcome callbacks: a nullable text message for each kind of outcome, plus an integer
 * result.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

public interface MessageSink {
    void onComplete(@Nullable String message);

    void onError(@Nullable String message);

    void onFailure(@Nullable String message);

    void onResult(int result);

    void onSuccess(@Nullable String message);

    void onWarning(@Nullable String message);
}
