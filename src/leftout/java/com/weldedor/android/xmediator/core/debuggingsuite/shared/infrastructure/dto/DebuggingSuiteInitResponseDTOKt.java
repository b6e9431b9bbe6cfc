/*
 * Maps the init response DTOs into domain models: A/B tests with their groups and mediator icons,
 * mediators with placeholder statuses, networks from a keyed map, and placements from a keyed
 * names map. Each function sizes a new ArrayList up front and walks its input once. Output order
 * therefore follows input order, which for the two map-based functions is the map's iteration
 * order. Nothing is filtered, so every input element yields exactly one output element.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.dto;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABGroup;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.AdapterStatus;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Mediator;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorIcon;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Network;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Placement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class DebuggingSuiteInitResponseDTOKt {
    public static final List _access$toABTests(List list) {
        // collectionSizeOrDefault takes the real size when the input is a Collection and 10
        // otherwise. It only sets the initial capacity.
        ArrayList abTests = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (ABTestDTO abTestDTO : (List<ABTestDTO>) list) {
            int id = abTestDTO.getId();
            String name = abTestDTO.getName();
            String userGroup = abTestDTO.getUserGroup();
            // The mapping is nested in two levels: each test maps its groups, and each group maps
            // its mediator name strings to icons.
            Iterable groups = abTestDTO.getGroups();
            ArrayList<ABGroup> abGroups = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groups, 10));
            for (ABGroupDTO abGroupDTO : (Iterable<ABGroupDTO>) groups) {
                String groupName = abGroupDTO.getName();
                int percent = abGroupDTO.getPercent();
                Iterable mediators = abGroupDTO.getMediators();
                ArrayList icons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mediators, 10));
                for (String mediator : (Iterable<String>) mediators) {
                    MediatorIcon icon;
                    // The String switch matches exactly and is case sensitive. For example,
                    // fairbid gives FAIRBID, but FairBid falls to NONE. A null entry would throw
                    // NullPointerException here.
                    switch (mediator) {
                        case "admobmediation":
                            icon = MediatorIcon.ADMOB;
                            break;
                        case "fairbid":
                            icon = MediatorIcon.FAIRBID;
                            break;
                        case "applovinmaxmediation":
                            icon = MediatorIcon.MAX;
                            break;
                        case "x3m":
                            icon = MediatorIcon.X3M;
                            break;
                        case "levelplaymediation":
                            icon = MediatorIcon.LEVELPLAY;
                            break;
                        // Unrecognized names still add a NONE entry, so the icon list always
                        // matches the group's mediator list in length and order.
                        default:
                            icon = MediatorIcon.NONE;
                            break;
                    }
                    icons.add(icon);
                }
                abGroups.add(new ABGroup(groupName, percent, icons));
            }
            abTests.add(new ABTest(id, name, userGroup, abGroups));
        }
        return abTests;
    }

    public static final List _access$toMediators(List list) {
        ArrayList mediators = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (MediatorDTO mediatorDTO : (List<MediatorDTO>) list) {
            String id = mediatorDTO.getId();
            String name = mediatorDTO.getName();
            // The icon is always NONE in this path, unlike the A/B test path, which maps mediator
            // names to icons.
            MediatorIcon icon = MediatorIcon.NONE;
            // No real status is computed here. The mediator and each of its networks start as
            // AdapterStatus.Unknown, keyed by their own id.
            AdapterStatus.Unknown status = new AdapterStatus.Unknown(mediatorDTO.getId());
            Iterable networkClassnames = mediatorDTO.getNetworkClassnames();
            ArrayList networkStatuses = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(networkClassnames, 10));
            // One Unknown status is produced per network classname entry, in the same order as the
            // entries.
            for (NetworkClassnameDTO networkClassnameDTO : (Iterable<NetworkClassnameDTO>) networkClassnames) {
                networkStatuses.add(new AdapterStatus.Unknown(networkClassnameDTO.getId()));
            }
            mediators.add(new Mediator(id, name, icon, status, networkStatuses, null));
        }
        return mediators;
    }

    public static final List _access$toNetworks(Map map) {
        ArrayList networks = new ArrayList<>(map.size());
        // Each map entry becomes one Network. The map key is the first argument, and the name,
        // image URL and both vendor ids come from the DTO value.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            NetworkDTO networkDTO = (NetworkDTO) entry.getValue();
            networks.add(new Network((String) entry.getKey(), networkDTO.getName(),
                    networkDTO.getImageUrl(), networkDTO.getAcVendorId(),
                    networkDTO.getTcfVendorId()));
        }
        return networks;
    }

    public static final List _access$toPlacements(PlacementsDTO placementsDTO) {
        // Only the names map of PlacementsDTO is read. For example, a names entry from p1 to
        // Banner yields Placement(p1, Banner).
        Map<String, String> names = placementsDTO.getNames();
        ArrayList placements = new ArrayList<>(names.size());
        for (Map.Entry<String, String> entry : names.entrySet()) {
            placements.add(new Placement(entry.getKey(), entry.getValue()));
        }
        return placements;
    }
}
