/*
 * Pairs the app configuration, held as a TtlProvider, with a supplier of short identifiers; each
 * supplier call draws a fresh random UUID and shortens it with HelperMethodsKt.shortUuid.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.HelperMethodsKt;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class UuidGenerator {
    @NotNull
    public final TtlProvider store;
    @NotNull
    public final Function0<String> supplier;

    public UuidGenerator(@NotNull AppConfig appConfig) {
        IdDefaults defaults = IdDefaults.INSTANCE;
        appConfig.getClass();
        this.store = appConfig;
        this.supplier = UuidGenerator::generateUuid;
    }

    public static final String generateUuid() {
        UUID uuid = UUID.randomUUID();
        uuid.getClass();
        return HelperMethodsKt.shortUuid(uuid);
    }
}
