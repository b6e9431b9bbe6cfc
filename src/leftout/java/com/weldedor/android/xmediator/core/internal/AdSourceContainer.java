/*
 * Bundles what one placement's ad source needs. It keeps the app id, config and placement id, and
 * on construction builds a WaterfallSource and a ServerBidParamsFetcher from the same adapter
 * factory, clock, application, placement id and activity provider.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import com.weldedor.android.xmediator.core.domain.context.ActivityProvider;

import org.jetbrains.annotations.NotNull;

public final class AdSourceContainer {

    @NotNull
    public final String appId;
    @NotNull
    public final AdSourceConfig config;
    @NotNull
    public final String placementId;
    @NotNull
    public final WaterfallSource primarySource;
    @NotNull
    public final ServerBidParamsFetcher secondarySource;

    public AdSourceContainer(String appId, AdSourceConfig config, ServerBidderAdapterFactory serverBidderAdapterFactory, AdapterFactory adapterFactory, SuspendLoader suspendLoader, Clock2 clock, Application application, String placementId, ActivityProvider activityProvider) {
        this.appId = appId;
        this.config = config;
        this.placementId = placementId;
        // Only the waterfall source receives the app id, config and suspend loader; the server-bid
        // fetcher takes the server bidder adapter factory in their place.
        this.primarySource = new WaterfallSource(appId, adapterFactory, config, suspendLoader, clock, application, placementId, activityProvider);
        this.secondarySource = new ServerBidParamsFetcher(adapterFactory, clock, application, placementId, serverBidderAdapterFactory, activityProvider);
    }
}
