/*
 * Publishes the latest events as UI models: a coroutine launched at construction collects the use
 * case's stream into a state flow, and the mapper turns each list into the `latestEvents` flow
 * that observers collect. Failures in that stream are logged, and the last list received stays in
 * place. Calling `onCleared` cancels the scope, after which no further updates arrive.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

import kotlin.coroutines.CoroutineContext
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EnrichedViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetLatestEvents
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.ViewerEventMapper
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class EventViewerViewModel(
    private val useCase: GetLatestEvents,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().mainDispatcher.value as CoroutineContext),
    private val mapper: ViewerEventMapper
) {
    /**
     * Starts empty, so a collector gets an empty list before the use case emits; assigning a list
     * equal to the current one emits nothing.
     */
    private val events = MutableStateFlow<List<EnrichedViewerEvent>>(emptyList())
    /**
     * The mapping runs again for every collector on every emitted list; it is not shared or
     * cached.
     */
    private val latestEventsFlow = events.map { mapper.toUI(it) }
    val latestEvents: Flow<List<com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.ViewerEventUI>> = latestEventsFlow

    init {
        // The handler only logs: once the stream throws, collection ends and is not restarted.
        scope.launch(
            CoroutineExceptionHandler { _, throwable ->
                XMediatorLogger.error(Category.debuggingSuite) { "Error getting latest events: ${throwable.message}" }
            }
        ) {
            useCase.execute().collect {
                events.value = it
            }
        }
    }

    /**
     * A cancelled scope cannot launch new work, so the view model cannot be reused after this.
     */
    fun onCleared() {
        scope.cancel()
    }
}
