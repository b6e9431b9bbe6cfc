/*
 * Tracks one banner impression and reports it once it counts. start stores the listener, ad unit
 * id and callback flag, then picks a tracker. The network-based tracker is used when the load
 * result uses the impression callback and callbacks are enabled; otherwise a viewability tracker
 * is configured per network or with the default configuration. The tracker calls back into
 * onImpressionResult, which either delivers the impression data or logs the error and, behind a
 * toggle, records a show failure. onImpressionInfo stores network details for the payload and
 * notifies the pending tracker.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.BannerKt;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger;
import com.drabenex.xmediator.core.utils.logging.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.NoWhenBranchMatchedException;

public final class ImpressionNotifier {
    @NotNull
    public final DispatcherProvider adapterLoader;
    /**
     * Set by start and pushed to impressionRecorder before every impression or show-error report.
     */
    @Nullable
    public String adUnitId;
    /**
     * Latest value from onImpressionInfo. It stays null if the network never reports, and is
     * passed as is to buildImpressionPayload.
     */
    @Nullable
    public AdapterImpressionInfo adapterImpressionInfo;
    @NotNull
    public final AdContextHolder adContext;
    public boolean isCallbackEnabled;
    @Nullable
    public ImpressionListener listener;
    @NotNull
    public final ImpressionRecorder impressionRecorder;
    /**
     * Built once per notifier and used only when start picks the viewability tracker.
     */
    @NotNull
    public final AppVisibilityMonitor impressionTracker;
    /**
     * Null until start runs, so onImpressionInfo called before start only stores the info and
     * logs.
     */
    @Nullable
    public Listenable pendingImpression;
    @NotNull
    public final AdTypeLogger logger;
    @NotNull
    public final CoroutineScope scope;
    @NotNull
    public final String tag;

    @NotNull
    public final ViewabilityConfigurationService resultFactory;

    public ImpressionNotifier(@NotNull DispatcherProvider adapterLoader, @NotNull CoroutineScope scope, @NotNull AdContextHolder adContext, @NotNull ImpressionRecorder impressionRecorder, @NotNull String tag, @NotNull AdTypeLogger logger, @NotNull ViewabilityConfigurationService resultFactory) {
        this.adapterLoader = adapterLoader;
        this.scope = scope;
        this.adContext = adContext;
        this.impressionRecorder = impressionRecorder;
        this.tag = tag;
        this.logger = logger;
        this.impressionTracker = new AppVisibilityMonitor();
        this.resultFactory = resultFactory;
    }

    public static final String networkRecordedMessage(ImpressionNotifier notifier) {
        return "Network recorded impression. ".concat(notifier.adContext.loadResult.getNetworkLabel());
    }

    /**
     * NoError delivers the impression. An ImpressionErrorBase is logged; only when the banner
     * impression-error toggle is on is it also recorded as ShowFailed with the error's code. Both
     * known kinds return Unit.INSTANCE.
     */
    public static final Unit onImpressionResult(ImpressionNotifier notifier, AdImpressionError result) {
        if (result instanceof AdImpressionError.NoError) {
            notifier.notifyImpression();
        } else if (result instanceof AdImpressionError.ImpressionErrorBase) {
            AdImpressionError.ImpressionErrorBase error = (AdImpressionError.ImpressionErrorBase) result;
            notifier.reportImpressionError(error);
            if (XMediatorToggles.INSTANCE.getBannerImpressionErrorEnabled$com_weldedor_android_xmediator_core()) {
                // The recorder gets the ad unit id before the show error, so the report carries
                // the id that start stored.
                notifier.impressionRecorder.updateAdUnitId(notifier.adUnitId);
                notifier.impressionRecorder.notifyShowError(new ShowError.ShowFailed(Integer.valueOf(error.code), null, 2, null));
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }

    public final void onImpressionInfo(@Nullable AdapterImpressionInfo info) {
        // The info is stored before the tracker is notified, so a notifyImpression reached through
        // that notification already builds its payload with this info.
        this.adapterImpressionInfo = info;
        logImpression(Level.INFO, () -> networkRecordedMessage(this));
        Listenable listenable = this.pendingImpression;
        if (listenable != null) {
            listenable.notifyNetworkImpression();
        }
    }

    public static final String impressionSuccessMessage(ImpressionNotifier notifier) {
        return "Impression result success. ".concat(notifier.adContext.loadResult.getNetworkLabel());
    }

    public final void reportImpressionError(AdImpressionError.ImpressionErrorBase result) {
        logImpression(Level.WARN, () -> impressionErrorMessage(this, result));
    }

    public static final String impressionErrorMessage(ImpressionNotifier notifier, AdImpressionError.ImpressionErrorBase result) {
        return "(lid:" + notifier.adContext.loadResult.adLifecycle.adLifecycleId + ") Impression result error: " + notifier.adContext.loadResult.getNetworkLabel() + " code=" + result.code + ", message=" + result.message;
    }

    public final void start(@NotNull AdShowStateSource stateFlow, @NotNull ImpressionListener listener, @Nullable String adUnitId, boolean isCallbackEnabled) {
        this.listener = listener;
        this.adUnitId = adUnitId;
        this.isCallbackEnabled = isCallbackEnabled;
        // Both conditions are required. With callbacks disabled, the viewability tracker is used
        // even when the load result supports the impression callback.
        if (BannerKt.useImpressionCallback(this.adContext.loadResult, this.resultFactory) && this.isCallbackEnabled) {
            this.pendingImpression = new BannerNetworkBasedImpressionTracker(this.scope, stateFlow, this.tag);
        } else {
            DispatcherProvider providerLoader = this.adapterLoader;
            CoroutineScope scope2 = this.scope;
            AdContextHolder adContext2 = this.adContext;
            AdEntry.AdSuccess success = adContext2.loadResult.getLastCustomInstance();
            // The last custom instance selects a per-network configuration from its network,
            // mapped sub-network and instance id. Without one, the ad type's default configuration
            // applies.
            ImpressionConfig resolveConfiguration = success != null ? this.resultFactory.resolveConfiguration(adContext2.loadResult.adType, success.information.network, success.getMappedSubNetwork(), success.information.instanceId) : this.resultFactory.getDefaultConfiguration(adContext2.loadResult.adType);
            this.pendingImpression = new BannerViewabilityImpressionTracker(providerLoader, scope2, stateFlow, resolveConfiguration, this.tag, this.impressionTracker);
        }
        Listenable listenable = this.pendingImpression;
        if (listenable != null) {
            // A second start replaces the listener, ad unit id and tracker. Nothing here stops an
            // earlier tracker, whose callback still points at this notifier.
            listenable.listen(result -> onImpressionResult(this, (AdImpressionError) result));
        }
    }

    public final void logImpression(Level level, Function0<String> message) {
        this.logger.log(level, () -> logMessage(this, message));
    }

    public static final String logMessage(ImpressionNotifier notifier, Function0 message) {
        return "(" + notifier.tag + ") ImpressionNotifier: " + ((String) message.invoke());
    }

    public final void notifyImpression() {
        // The ad unit id is set on the recorder before the payload is built from
        // adapterImpressionInfo.
        this.impressionRecorder.updateAdUnitId(this.adUnitId);
        String message = this.impressionRecorder.buildImpressionPayload(this.adapterImpressionInfo);
        LoadResult result = AdResultMapperKt.toLoadResult(this.adContext.loadResult);
        InternalLoadResult internalLoadResult = this.adContext.loadResult;
        ImpressionData impressionData = ImpressionData.Companion.from(message, result, internalLoadResult.placementId, this.adUnitId, internalLoadResult.adType);
        logImpression(Level.INFO, () -> impressionSuccessMessage(this));
        // If ImpressionData.Companion.from returns null, nothing is routed or delivered, although
        // the success line has already been logged.
        if (impressionData != null) {
            // Analytics routing happens only once AnalyticsEventRouter.instance is set, and it
            // always comes before the listener callback.
            if (AnalyticsEventRouter.instance != null) {
                AnalyticsEventRouter.routeImpression(impressionData);
            }
            ImpressionListener currentListener = this.listener;
            if (currentListener != null) {
                currentListener.notifyImpression(impressionData);
            }
        }
    }
}
