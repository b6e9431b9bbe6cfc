/*
 * Registry of loadable ad items keyed by LoadableAdItem.Key, with listeners told when a key is
 * added, expires or is removed.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionRegistry {

    /**
     * All three methods default to doing nothing, so a listener overrides only the events it
     * needs.
     */
    interface Listener {
        default void onAdded(@NotNull LoadableAdItem.Key key) {
        }

        default void onExpired(@NotNull LoadableAdItem.Key key) {
        }

        default void onRemoved(@NotNull LoadableAdItem.Key key) {
        }
    }

    void addListener(@NotNull Listener listener);

    boolean addSession(@NotNull LoadableAdItem loadableAdItem);

    @NotNull
    ArrayList getAll();

    @Nullable
    LoadableAdItem.Key getCurrent();

    @Nullable
    LoadableAdItem getFirst();

    boolean isEmpty();

    void removeListener(@NotNull Listener listener);

    int size();
}
