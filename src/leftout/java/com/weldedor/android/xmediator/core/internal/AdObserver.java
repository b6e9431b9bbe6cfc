/*
 * Stores loaded ads and lets listeners follow them. Ads go in as LoadSuccessEvent values. They
 * come back out either as a ShowEvent through peek or as a whole event through poll. Listeners
 * hear when an entry is added, expires or is removed.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdObserver {

    /**
     * Every callback has an empty default body, so an implementation overrides only the events it
     * needs.
     */
    interface Listener {
        default void onAdded(@NotNull LoadSuccessEvent.ShowEvent showEvent) {
        }

        default void onExpired(@NotNull LoadSuccessEvent.ShowEvent showEvent) {
        }

        default void onRemoved(@NotNull LoadSuccessEvent.ShowEvent showEvent) {
        }
    }

    boolean add(@NotNull LoadSuccessEvent loadSuccessEvent);

    void addListener(@NotNull Listener listener);

    @NotNull
    ArrayList getAll();

    boolean isEmpty();

    @Nullable
    LoadSuccessEvent.ShowEvent peek();

    @Nullable
    LoadSuccessEvent poll();

    void removeListener(@NotNull Listener listener);

    int size();
}
