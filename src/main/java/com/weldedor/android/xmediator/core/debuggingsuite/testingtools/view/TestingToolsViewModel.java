/*
 * Holds the list of testing tools for the view, filled once in the constructor by running
 * GetAvailableTools.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view;

import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingTool;
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.collections.CollectionsKt;

public final class TestingToolsViewModel {

    @NotNull
    public final MutableStateFlow<List<TestingTool>> testingTools;

    public TestingToolsViewModel(@NotNull GetAvailableTools testingTool) {
        // The holder starts from CollectionsKt.emptyList() and is replaced at once with the result of execute(), so
        // the list is computed only at construction and never refreshed afterwards.
        this.testingTools = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.testingTools.setValue(testingTool.execute());
    }

    @NotNull
    public final MutableStateFlow<List<TestingTool>> getTestingTools() {
        return this.testingTools;
    }

    public final void onCleared() {
    }
}
