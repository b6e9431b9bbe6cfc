/*
 * Turns the repository's stream of app details into app-info UI models for the report. If the
 * details are missing, a no-data placeholder is emitted instead.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action

import android.content.Context
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

internal class GetAppInfo(
    private val context: Context,
    private val repository: DebuggingSuiteRepository
) {
    fun execute(): Flow<AppInfoUI> {
        // With transformLatest, a new details value cancels any unfinished handling of the
        // previous one, so only the newest details reach the UI.
        return repository.getAppDetails().transformLatest { details ->
            emitAll(
                details?.run {
                    // The Unity package manager value is read again for every details emission,
                    // not cached.
                    flowOf(AppInfoUI(
                        appKey,
                        "1.174.1",
                        packageName,
                        appVersion,
                        repository.getUnityPackageManager(context)
                    ))
                } ?: flowOf(AppInfoUI.noData())
            )
        }
    }
}
