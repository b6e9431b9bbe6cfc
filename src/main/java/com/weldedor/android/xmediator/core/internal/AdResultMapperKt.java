/*
 * Converts internal ad results into the public result types and updates a successful entry with
 * values an adapter reports. toLoadResult walks the instance list once and maps each AdEntry by
 * its kind into an InstanceResult, keeping the waterfall id, lifecycle id and extras. The two
 * apply methods return a copy of an AdSuccess that carries the reported ecpm and sub network, or
 * return the input unchanged when no ecpm was reported. They log under ReportedValuesLog.category
 * whenever a reported sub network takes over.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.InstanceInformation;
import com.drabenex.xmediator.core.api.entities.InstanceResult;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.NoWhenBranchMatchedException;

public final class AdResultMapperKt {

    @NotNull
    public static final LoadResult toLoadResult(@NotNull InternalLoadResult internalLoadResult) {
        InstanceResult instanceResult;
        String str = internalLoadResult.waterfallId;
        Iterable iterable = internalLoadResult.instances;
        // The list is presized with CollectionsKt.collectionSizeOrDefault, using 10 as the default; results
        // keep input order, one per entry.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (true) {
            if (it.hasNext()) {
                AdEntry adEntry = (AdEntry) it.next();
                if (adEntry instanceof AdEntry.AdFailure) {
                    AdEntry.AdFailure adFailure = (AdEntry.AdFailure) adEntry;
                    // Failures carry the instance information, latency and error.
                    instanceResult = new InstanceResult.Failure(new InstanceInformation(adFailure.getInformation().name, adFailure.getInformation().network, adFailure.getInformation().className, adFailure.getInformation().ecpm), Durations.inWholeMilliseconds(adFailure.getLatency()), adFailure.error);
                } else if (adEntry instanceof AdEntry.AdSuccess) {
                    AdEntry.AdSuccess adSuccess = (AdEntry.AdSuccess) adEntry;
                    // Successes also carry the sub network, the creative id, the entry's own ecpm
                    // alongside the information ecpm, the mapping name and the mapped sub network.
                    instanceResult = new InstanceResult.Success(new InstanceInformation(adSuccess.getInformation().name, adSuccess.getInformation().network, adSuccess.getInformation().className, adSuccess.getInformation().ecpm), Durations.inWholeMilliseconds(adSuccess.getLatency()), adSuccess.subNetwork, adSuccess.creativeId, adSuccess.ecpm, adSuccess.mapping.name, adSuccess.getMappedSubNetwork());
                } else if (adEntry instanceof AdEntry.UnusedResult) {
                    AdInformation information = ((AdEntry.UnusedResult) adEntry).getInformation();
                    // Unused entries carry only the instance information.
                    instanceResult = new InstanceResult.Unused(new InstanceInformation(information.name, information.network, information.className, information.ecpm));
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                arrayList.add(instanceResult);
            } else {
                // Besides waterfallId, the public result carries lifecycle.id and the extras as
                // they are.
                return new LoadResult(str, arrayList, internalLoadResult.adLifecycle.id, internalLoadResult.extras);
            }
        }
    }

    public static final String impressionTrackingListener$lambda$0(AdEntry.AdSuccess adSuccess, AdapterImpressionInfo adapterImpressionInfo) {
        StringBuilder sb = new StringBuilder("subNetwork=");
        sb.append(adSuccess.subNetwork);
        sb.append(" was replaced by reported_sub_network=");
        // A missing or non-String reported_sub_network is appended by StringBuilder as the text
        // null.
        Object obj = adapterImpressionInfo.getExtras().get("reported_sub_network");
        if (!(obj instanceof String)) {
            obj = null;
        }
        sb.append((String) obj);
        return sb.toString();
    }

    public static final String loadTrackingListener$lambda$0(AdEntry.AdSuccess adSuccess, AdapterLoadInfo adapterLoadInfo) {
        // The log text shows the old sub network and the one reported on load.
        return "subNetwork=" + adSuccess.subNetwork + " was replaced by reported_sub_network=" + adapterLoadInfo.getSubNetwork();
    }

    // applies the ecpm, sub network and creative id reported by the adapter on load
    public static final AdEntry.AdSuccess applyReportedLoadInfo(AdEntry.AdSuccess adSuccess, AdapterLoadInfo adapterLoadInfo) {
        Map<String, Object> extras = adapterLoadInfo.getExtras();
        Object reportedEcpm;
        String reportedEcpmText;
        Float ecpm;
        // reported_ecpm may be any type because its toString is parsed: 1.5 as a Double gives
        // 1.5f, while text such as n/a gives null and the entry is returned unchanged.
        if (extras != null && (reportedEcpm = extras.get("reported_ecpm")) != null && (reportedEcpmText = reportedEcpm.toString()) != null) {
            ecpm = StringsKt.toFloatOrNull(reportedEcpmText);
        } else {
            ecpm = null;
        }
        if (ecpm != null) {
            float floatValue = ecpm;
            String subNetwork;
            // The sub network is replaced, and the change logged, only when the adapter reported
            // one; otherwise the old value stays.
            if (adapterLoadInfo.getSubNetwork() != null) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(ReportedValuesLog.category, () -> loadTrackingListener$lambda$0(adSuccess, adapterLoadInfo));
                subNetwork = adapterLoadInfo.getSubNetwork();
            } else {
                subNetwork = adSuccess.subNetwork;
            }
            String creativeId = adapterLoadInfo.getCreativeId();
            // A reported creative id wins, and null keeps the existing one.
            return adSuccess.withReportedValues(subNetwork, creativeId == null ? adSuccess.creativeId : creativeId, floatValue);
        }
        return adSuccess;
    }

    // applies the ecpm and sub network reported by the adapter on impression
    public static final AdEntry.AdSuccess applyReportedImpressionInfo(AdEntry.AdSuccess adSuccess, AdapterImpressionInfo adapterImpressionInfo) {
        Float ecpm = adapterImpressionInfo.getEcpm();
        // Unlike the load path, the ecpm comes straight from getEcpm; without it the entry is
        // returned unchanged, even if a sub network was reported.
        if (ecpm != null) {
            float floatValue = ecpm;
            Object reportedSubNetwork = adapterImpressionInfo.getExtras().get("reported_sub_network");
            boolean isString = reportedSubNetwork instanceof String;
            String subNetwork = null;
            // Only a String reported_sub_network replaces the old sub network; an Integer value,
            // for example, leaves adSuccess.subNetwork in place.
            if ((isString ? (String) reportedSubNetwork : null) != null) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(ReportedValuesLog.category, () -> impressionTrackingListener$lambda$0(adSuccess, adapterImpressionInfo));
                Object reported = adapterImpressionInfo.getExtras().get("reported_sub_network");
                if (reported instanceof String) {
                    subNetwork = (String) reported;
                }
            } else {
                subNetwork = adSuccess.subNetwork;
            }
            return adSuccess.withReportedValues(subNetwork, adSuccess.creativeId, floatValue);
        }
        return adSuccess;
    }
}
