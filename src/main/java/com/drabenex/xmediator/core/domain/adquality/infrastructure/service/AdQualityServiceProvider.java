/*
 * Keeps one process-wide ad quality service and name in static fields, which any caller reads or
 * replaces through the singleton's accessors.
 */
package com.drabenex.xmediator.core.domain.adquality.infrastructure.service;

import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService;

import org.jetbrains.annotations.NotNull;

public final class AdQualityServiceProvider {
    @NotNull 
    public static final AdQualityServiceProvider INSTANCE;
    /**
     * Volatile so that a name set on one thread is seen by readers on other threads.
     */
    public static volatile @NotNull String name;
    @NotNull
    public static AdQualityService service;

    private AdQualityServiceProvider() {
        
    }

    static {
        // Runs once when the class loads, so getService returns the default empty service until a
        // setter replaces it.
        AdQualityServiceProvider provider = new AdQualityServiceProvider();
        INSTANCE = provider;
        name = "";
        service = new EmptyAdQualityService();
    }

    @NotNull
    public final String getName$com_weldedor_android_xmediator_core() {
        return name;
    }

    public final void setName$com_weldedor_android_xmediator_core(@NotNull String value) {
        name = value;
    }

    @NotNull

    public final AdQualityService getService() {
        return service;
    }

    /**
     * The field is static, so the new service is used by every caller from then on.
     */
    public final void setService$com_weldedor_android_xmediator_core(@NotNull AdQualityService value) {
        service = value;
    }
}
