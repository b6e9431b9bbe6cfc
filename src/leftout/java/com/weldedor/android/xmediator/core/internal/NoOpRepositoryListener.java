/*
 * Singleton RepositoryListener whose callbacks do nothing. It can stand in wherever a listener is
 * required but no reaction to errors, item changes, loads, progress or state changes is wanted.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;

public final class NoOpRepositoryListener implements RepositoryListener {
    @NotNull
    public static final NoOpRepositoryListener INSTANCE = new NoOpRepositoryListener();

    @Override
    public final void onError(@NotNull AdType2 key, @NotNull AdConfigItem result) {
    }

    @Override
    public final void onItemsChanged(@NotNull List<? extends AdType2> items) {
    }

    @Override
    public final void onLoaded(@NotNull AdType2 key, @NotNull LoadableAdItem.Key adType, @NotNull LoadedItem item, @Nullable Loadable value) {
    }

    @Override
    public final void onProgressChanged(@NotNull AdType2 key, int adSpace, @NotNull Function0<Integer> to) {
    }

    @Override
    public final void onStateChanged(@NotNull AdType2 key, @NotNull LoadableAdItem.Key adType) {
    }
}
