/*
 * Callback interface for an in-memory ad repository. It is told about errors, changes in the set
 * of item types, loaded items, progress and state changes, each keyed by an AdType2 value. The
 * companion exposes the AD-REPO-MEMORY logging category.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.utils.logging.Category;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;

public interface RepositoryListener {
    @NotNull
    Companion companion = Companion.INSTANCE;

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        @NotNull
        public static final String LOG_TAG = Category.constructor_impl("AD-REPO-MEMORY");
    }

    void onError(@NotNull AdType2 key, @NotNull AdConfigItem result);

    void onItemsChanged(@NotNull List<? extends AdType2> types);

    void onLoaded(@NotNull AdType2 key, @NotNull LoadableAdItem.Key adType, @NotNull LoadedItem item, @Nullable Loadable value);

    void onProgressChanged(@NotNull AdType2 key, int adSpace, @NotNull Function0<Integer> to);

    void onStateChanged(@NotNull AdType2 key, @NotNull LoadableAdItem.Key adType);
}
