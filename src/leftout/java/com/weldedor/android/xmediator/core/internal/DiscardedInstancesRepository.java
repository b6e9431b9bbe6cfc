/*
 * Holds discarded tracking listeners in a concurrent queue until they are collected.
 * addDiscardedInstances appends a batch and logs it. getAll drains everything queued into a new
 * list, logs what it reports and returns that list, so each listener is handed out by at most one
 * getAll call. When instance caching is toggled off, getAll returns null and leaves the queue as
 * it is.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class DiscardedInstancesRepository implements ListenerRegistry {
    @NotNull
    public final ConcurrentLinkedQueue<TrackingListener> discardedInstances = new ConcurrentLinkedQueue<>();

    @Override
    @Nullable
    public final ArrayList getAll() {
        if (!XMediatorToggles.INSTANCE.isInstanceCachingEnabled$com_weldedor_android_xmediator_core()) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        // poll can still return null if another thread empties the queue after the isEmpty check,
        // hence the null check. Listeners added while the loop runs are drained too.
        while (!this.discardedInstances.isEmpty()) {
            TrackingListener trackingListener = this.discardedInstances.poll();
            if (trackingListener != null) {
                arrayList.add(trackingListener);
            }
        }
        DiscardedInstancesRepository.logDiscardedInstances(arrayList);
        return arrayList;
    }

    @Override
    public final void addDiscardedInstances(@NotNull ArrayList discardedInstances) {
        // An empty batch is only logged. A non-empty one is appended as is, duplicates included,
        // whatever the caching toggle says.
        if (discardedInstances.isEmpty()) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceCachingLogTags.category, () -> "Discarded cached instances repository - No discarded instances to add.");
            return;
        }
        XMediatorLogger.INSTANCE.info_brL6HTI(InstanceCachingLogTags.category, () -> "Discarded cached instances repository - Adding " + discardedInstances.size() + " discarded instances: "
                + CollectionsKt.joinToString(discardedInstances, ", ", "", "", -1, "...", (Function1<TrackingListener, CharSequence>) DiscardedInstancesRepository::describeDiscardedInstance));
        this.discardedInstances.addAll(discardedInstances);
    }

    /**
     * Logs at info level with each listener described, or a debug line when the drained list is
     * empty.
     */
    public static void logDiscardedInstances(final ArrayList discardedInstances) {
        if (discardedInstances.isEmpty()) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceCachingLogTags.category, () -> "Discarded cached instances repository - No discarded instances found.");
            return;
        }
        XMediatorLogger.INSTANCE.info_brL6HTI(InstanceCachingLogTags.category, () -> "Discarded cached instances repository - Reporting " + discardedInstances.size() + " discarded instances: "
                + CollectionsKt.joinToString(discardedInstances, ", ", "", "", -1, "...", (Function1<TrackingListener, CharSequence>) DiscardedInstancesRepository::describeDiscardedInstanceForLog));
    }

    /**
     * Formats one listener as [id=..., lossEcpm=..., notifyParams=...]. Joined with the default
     * separator, two listeners give "[id=1, ...], [id=2, ...]".
     */
    public static final CharSequence describeDiscardedInstance(final TrackingListener it) {
        return "[id=" + it.id + ", lossEcpm=" + it.lossEcpm + ", notifyParams=" + it.notifyParams + "]";
    }

    public static final CharSequence describeDiscardedInstanceForLog(final TrackingListener it) {
        return "[id=" + it.id + ", lossEcpm=" + it.lossEcpm + ", notifyParams=" + it.notifyParams + "]";
    }
}
