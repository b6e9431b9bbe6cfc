/*
 * Supplies a fixed list of four testing-tool singletons, built once when the repository is
 * created; get returns that same list on every call.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.infrastructure;

import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingTool;
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.repository.TestingToolsRepository;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class DefaultTestingToolsRepository implements TestingToolsRepository {

    /**
     * This order is the order in which TestingToolsService checks and returns the tools.
     */
    @NotNull
    public final List<TestingTool> tools = CollectionsKt.listOf(new TestingTool[]{TestingTool.GoogleTestingTool.INSTANCE,
            TestingTool.MaxTestingTool.INSTANCE, TestingTool.LevelPlayTestingTool.INSTANCE,
            TestingTool.FairBidTestingTool.INSTANCE});


    @Override
    @NotNull
    public List<TestingTool> get() {
        return this.tools;
    }
}
