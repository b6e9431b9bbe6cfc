/*
 * Capping check used while the engine is not initialized: one shared INSTANCE answers every ad
 * type and ad space the same way. The warning text is built lazily, so no string is made when the
 * capping toggle is off.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

/**
 * {@link CappingChecker} used while the engine is not initialized: it logs a warning when capping
 * is enabled in {@link XMediatorToggles} and always returns an empty {@link CappingResult}.
 */
public final class DisabledCappingChecker implements CappingChecker {
    @NotNull
    public static final DisabledCappingChecker INSTANCE = new DisabledCappingChecker();

    /**
     * Plain concatenation, so a null adSpace shows as the word null and the type shows through its
     * toString.
     */
    public static final String cappingDisabledMessage(AdType type, String adSpace) {
        return "Engine not initialized, but trying to check capping of " + type + ", adSpace " + adSpace;
    }

    @Override
    @NotNull
    public final CappingResult check(@NotNull AdType type, @Nullable String adSpace) {
        if (XMediatorToggles.INSTANCE.isCappingEnabled$com_weldedor_android_xmediator_core()) {
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            String category = CappingLogging.CATEGORY;
            // The message is made inside a lambda, so the string is joined only if the logger
            // calls it.
            logger.warning_brL6HTI(category, () -> cappingDisabledMessage(type, adSpace));
        }
        return new CappingResult(CollectionsKt.emptyList());
    }
}
