/*
 * Single-step use case that hands callers the repository's initialization-status stream unchanged.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;

public final class GetInitializationStatus {
    @NotNull
    public final DebuggingSuiteRepository repository;

    public GetInitializationStatus(@NotNull final DebuggingSuiteRepository repository) {
        this.repository = repository;
    }

    @NotNull
    public final Flow<InitializationStatus> execute() {
        // Each call returns whatever flow the repository supplies; nothing is cached or
        // transformed here.
        return repository.getInitializationStatus();
    }
}
