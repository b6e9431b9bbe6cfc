/*
 * Picks which testing tools to show: it gathers the adapter class names of the partners held by the
 * network repository, keeps each tool whose class names include at least one of those names, then
 * drops tools that report themselves unavailable. Tools keep the order in which the tools
 * repository lists them.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain;

import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.repository.TestingToolsRepository;
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.NetworkRepository;
import com.weldedor.android.xmediator.core.internal.AdQualityConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class TestingToolsService {

    @NotNull
    public final NetworkRepository networkRepository;

    @NotNull
    public final TestingToolsRepository testingToolsRepository;

    public TestingToolsService(@NotNull NetworkRepository networkRepository, @NotNull TestingToolsRepository testingToolsRepository) {
        this.networkRepository = networkRepository;
        this.testingToolsRepository = testingToolsRepository;
    }

    @NotNull
    public final List<TestingTool> fetchTestingTools() {
        List<AdQualityConfig> partners = this.networkRepository.getPartners();
        // Only the partners' class names are used for matching; the ArrayList constructor argument is just
        // an initial capacity and does not change the result.
        List<Object> embeddedPartnerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(partners, 10));
        for (AdQualityConfig partner : partners) {
            embeddedPartnerNames.add(partner.getClassName());
        }
        List<TestingTool> matchingTools = new ArrayList<>();
        for (TestingTool tool : this.testingToolsRepository.get()) {
            List<String> classnames = tool.getClassnames();
            // Tools without any class names are skipped
            if (classnames == null || classnames.isEmpty()) {
                continue;
            }
            Iterator<String> iterator = classnames.iterator();
            while (iterator.hasNext()) {
                // contains uses equals, so a match must be exact; with partner classes A and B, a
                // tool with class names [C, B] matches on its second name. The break adds each
                // tool at most once even when several of its names match.
                if (embeddedPartnerNames.contains(iterator.next())) {
                    matchingTools.add(tool);
                    break;
                }
            }
        }
        List<TestingTool> availableTools = new ArrayList<>();
        for (TestingTool tool : matchingTools) {
            if (tool.isAvailable()) {
                availableTools.add(tool);
            }
        }
        return availableTools;
    }
}
