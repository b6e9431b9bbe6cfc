/*
 * Accepts discarded ad instances and can report them, but never serves one back: getAll always
 * returns CollectionsKt.emptyList() and popBest always returns null. When the instance-caching toggle is on, add
 * unwraps each CacheItem and queues every instance whose extras status is not ALREADY_LOADED.
 * Under the same toggle, and given a success eCPM, reportDiscardedInstances turns every queued
 * instance into a TrackingListener and passes the list to the ListenerRegistry. Each report
 * removes the entries it covers, so it holds only instances added since the previous report.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class NeverConfigurationCacheService implements ConfigurationCacheService {

    @NotNull
    public final ListenerRegistry cacheService;

    /**
     * A ConcurrentLinkedQueue lets add and the report loop use the queue without locking. The loop
     * sees a weakly consistent view, so an instance added while it runs may or may not be
     * reported.
     */
    @NotNull
    public final ConcurrentLinkedQueue<WaterfallInstance2> queue = new ConcurrentLinkedQueue<>();


    public NeverConfigurationCacheService(@NotNull ListenerRegistry adTrackingListeners) {
        this.cacheService = adTrackingListeners;
    }

    @Override
    public final boolean add(@NotNull ArrayList cachedInstance) {
        String str = LogTags.cacheCategory;
        Category.Companion companion = Category.Companion;
        XMediatorLogger.INSTANCE.debug_brL6HTI(str, NeverConfigurationCacheService::addLogMessage);
        if (!XMediatorToggles.INSTANCE.isInstanceCachingEnabled$com_weldedor_android_xmediator_core()) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(str, NeverConfigurationCacheService::addDiscardedToggleOffMessage);
            return false;
        }
        // Every element must be a CacheItem, or the cast throws ClassCastException.
        List list = new ArrayList(CollectionsKt.collectionSizeOrDefault(cachedInstance, 10));
        for (Object cachedInstance2 : cachedInstance) {
            list.add(((CacheItem) cachedInstance2).instance);
        }
        // Instances that are already loaded are not kept as discarded
        List arrayList2 = new ArrayList();
        for (Object item : list) {
            AdExtras adExtras = ((WaterfallInstance2) item).extras;
            InstanceStatus instanceStatus;
            if (adExtras != null) {
                instanceStatus = adExtras.status;
            } else {
                instanceStatus = null;
            }
            // An instance with null extras gets a null status and is kept, so only an explicit
            // ALREADY_LOADED status excludes it.
            if (instanceStatus == InstanceStatus.ALREADY_LOADED) continue;
            arrayList2.add(item);
        }
        // add also returns false when the filtered list is empty, for example when the input is
        // empty or every instance is already loaded, because addAll then changes nothing.
        return this.queue.addAll(arrayList2);
    }

    @Override
    @NotNull
    public final List<CacheEntry> getAll() {
        String str = LogTags.cacheCategory;
        Category.Companion companion = Category.Companion;
        XMediatorLogger.INSTANCE.debug_brL6HTI(str, NeverConfigurationCacheService::getAllLogMessage);
        // The result comes from CollectionsKt.emptyList() regardless of what add has queued.
        return CollectionsKt.emptyList();
    }

    @Override
    @Nullable
    public final CacheItem popBest(@NotNull AdRanking adRanking) {
        String str = LogTags.cacheCategory;
        Category.Companion companion = Category.Companion;
        XMediatorLogger.INSTANCE.debug_brL6HTI(str, NeverConfigurationCacheService::popBestLogMessage);
        // adRanking is ignored, and callers always get null.
        return null;
    }

    @Override
    public final void reportDiscardedInstances(@Nullable Float successEcpm) {
        String str = LogTags.cacheCategory;
        Category.Companion companion = Category.Companion;
        XMediatorLogger.INSTANCE.debug_brL6HTI(str, NeverConfigurationCacheService::reportDiscardedLogMessage);

        if(!XMediatorToggles.INSTANCE.isInstanceCachingEnabled$com_weldedor_android_xmediator_core()) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(str, NeverConfigurationCacheService::reportDiscardedToggleOffMessage);
        }
        else if (successEcpm == null) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(str, NeverConfigurationCacheService::reportDiscardedNullEcpmMessage);
        }
        else {
            // Every entry carries the same eCPM. With three queued instances and successEcpm 1.25,
            // report receives three TrackingListeners, each holding its instance's data id, its
            // notifyParams and 1.25. An empty queue still calls report, with an empty list.
            ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(this.queue, 10));
            WaterfallInstance2 item;
            while ((item = this.queue.poll()) != null) {
                float floatValue = successEcpm;
                InstanceData data = item.data;
                list.add(new TrackingListener(data.id, floatValue, data.notifyParams));
            }
            this.cacheService.report(list);
        }
    }

    public static final String addDiscardedToggleOffMessage() {
        return "Won't add discarded instances, toggle is off.";
    }

    public static final String getAllLogMessage() {
        return "NeverConfigurationCacheService.getAll";
    }

    public static final String popBestLogMessage() {
        return "NeverConfigurationCacheService.popBest";
    }

    public static final String reportDiscardedToggleOffMessage() {
        return "Won't report discarded instances, toggle is off.";
    }

    public static final String reportDiscardedNullEcpmMessage() {
        return "Won't report discarded instances, success ecpm is null.";
    }

    public static final String addLogMessage() {
        return "NeverConfigurationCacheService.add";
    }

    public static final String reportDiscardedLogMessage() {
        return "NeverConfigurationCacheService.reportDiscardedInstances";
    }
}
