/*
 * Holds the list of testing tools for the view, filled once in the constructor by running
 * GetAvailableTools.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view;

import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingTool;
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.k3b;
import unnamed.lsf;
import unnamed.mg2;

public final class TestingToolsViewModel {

    @NotNull
    public final k3b<List<TestingTool>> testingTools;

    public TestingToolsViewModel(@NotNull GetAvailableTools testingTool) {
        // The holder starts from mg2.J() and is replaced at once with the result of execute(), so
        // the list is computed only at construction and never refreshed afterwards.
        this.testingTools = lsf.a(mg2.J());
        this.testingTools.setValue(testingTool.execute());
    }

    @NotNull
    public final k3b<List<TestingTool>> getTestingTools() {
        return this.testingTools;
    }

    public final void onCleared() {
    }
}
