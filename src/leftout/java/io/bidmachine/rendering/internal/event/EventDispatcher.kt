/*
 * Turns ad lifecycle callbacks into runs of configured event tasks. Each callback calls
 * dispatchEvent with an EventType, an optional value and an argument list. dispatchEvent picks the
 * EventParams for that type and runs either its global buckets or the buckets that
 * taskExecutor.executeNamed hands back when a group name is set. Buckets run one after another,
 * and each runs three stages in order: firstTasks in parallel, secondTasks in the bucket's own
 * execution mode, and thirdTasks in parallel. Every stage goes through launchTasks, which waits
 * for each task's completion callback before moving on.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.internal.AdConfiguration
import io.bidmachine.rendering.internal.DispatcherProvider
import io.bidmachine.rendering.internal.groups.GroupFilter
import io.bidmachine.rendering.model.ClickData
import io.bidmachine.rendering.model.EventParams
import io.bidmachine.rendering.model.EventTaskBucketParams
import io.bidmachine.rendering.model.EventTaskParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.ExecutionMode
import io.bidmachine.util.SystemComponent
import io.bidmachine.util.toEventValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

/**
 * Keeps no mutable state of its own. When eventParams is null, every event is dropped.
 */
internal class EventDispatcher(
    private val name: String,
    private val groupFilter: GroupFilter,
    private val taskExecutor: TaskExecutor,
    private val scope: CoroutineScope,
    private val dispatchers: DispatcherProvider,
    private val eventParams: Map<EventType, EventParams>?
) : MaxSdkConfig {

    override fun getName(): String = name

    // MARK: - Event senders
    override fun onScheduled() {
        dispatchEvent(EventType.OnScheduled)
    }

    override fun onStart() {
        dispatchEvent(EventType.OnStart)
    }

    override fun onImpression() {
        dispatchEvent(EventType.OnImpression)
    }

    override fun onBillableImpression() {
        dispatchEvent(EventType.OnBillableImpression)
    }

    override fun onExpand() {
        dispatchEvent(EventType.OnExpand)
    }

    override fun onNavigate(url: String, clickData: ClickData?) {
        // The url is the event value, and args holds the url followed by clickData, so a null
        // clickData gives a one-element list.
        dispatchEvent(EventType.OnNavigate, url, listOfNotNull(url, clickData))
    }

    override fun onCollapse() {
        dispatchEvent(EventType.OnCollapse)
    }

    override fun onPause() {
        dispatchEvent(EventType.OnPause)
    }

    override fun onResume() {
        dispatchEvent(EventType.OnResume)
    }

    override fun onFirstQuartile() {
        dispatchEvent(EventType.OnFirstQuartile)
    }

    override fun onMidpoint() {
        dispatchEvent(EventType.OnMidpoint)
    }

    override fun onThirdQuartile() {
        dispatchEvent(EventType.OnThirdQuartile)
    }

    override fun onComplete() {
        dispatchEvent(EventType.OnComplete)
    }

    override fun onMute(mode: Int?) {
        // With a null mode the value is null and args is an empty list, not null.
        dispatchEvent(EventType.OnMute, mode, listOfNotNull(mode))
    }

    override fun onUnMute(mode: Int?) {
        dispatchEvent(EventType.OnUnMute, mode, listOfNotNull(mode))
    }

    override fun onLayoutChanged() {
        dispatchEvent(EventType.OnLayoutChanged)
    }

    override fun onProgress(seconds: Long, totalDurationMs: Long) {
        // Only seconds becomes the event value. For example, onProgress(5, 30000) sends the value
        // 5 with args [5, 30000].
        dispatchEvent(EventType.OnProgress, seconds, listOf(seconds, totalDurationMs))
    }

    override fun onClose() {
        dispatchEvent(EventType.OnClose)
    }

    override fun onSkip() {
        dispatchEvent(EventType.OnSkip)
    }

    override fun onUseCustomClose(isCustom: Boolean) {
        dispatchEvent(EventType.OnUseCustomClose, isCustom, listOf(isCustom))
    }

    override fun onClick(exposurePercentage: Int, clickData: ClickData?) {
        dispatchEvent(EventType.OnClick, exposurePercentage, listOfNotNull(exposurePercentage, clickData))
    }

    override fun onClickResolved(component: SystemComponent?, clickData: ClickData?) {
        dispatchEvent(EventType.OnClickResolved, component, listOfNotNull(component, clickData))
    }

    // MARK: - Private
    private fun dispatchEvent(eventType: EventType, value: Any? = null, args: List<Any?>? = null) {
        // Fire-and-forget: the callback returns before any task runs, and the lookup below happens
        // on the main dispatcher.
        scope.launch(dispatchers.getMainDispatcher()) {
            // If the map is null or has no entry for this type, the event is silently ignored.
            val event = eventParams?.get(eventType) ?: return@launch
            val globalTaskBuckets = event.buckets
            val groupName = event.groupName

            if (groupName.isNullOrBlank()) {
                runBuckets(globalTaskBuckets, eventType, args)
            } else {
                // executeNamed gets the value converted by toEventValue and the global buckets.
                // Its callback runs whatever buckets it passes back, and falls back to the global
                // ones when it passes null.
                taskExecutor.executeNamed(
                    name = groupName,
                    eventType = eventType,
                    eventValue = value.toEventValue(),
                    globalTaskBuckets = globalTaskBuckets
                ) { namedTaskBuckets ->
                    runBuckets(namedTaskBuckets ?: globalTaskBuckets, eventType, args)
                }
            }
        }
    }

    private fun runBuckets(
        taskBuckets: List<EventTaskBucketParams>,
        eventType: EventType,
        bucketExecArgs: List<Any?>?
    ) {
        // Each bucket becomes an AdConfiguration that calls its completion once, either after its
        // three stages finish or straight away.
        val buckets = taskBuckets.map { taskBucket ->
            AdConfiguration { completion ->
                if (groupFilter.isAllowed(taskBucket.keys)) {
                    runSequence(taskBucket, eventType, bucketExecArgs) {
                        completion.complete()
                    }
                } else {
                    // Completing a rejected bucket at once lets the sequence move on to the next
                    // bucket.
                    completion.complete()
                }
            }
        }
        // The final completion is empty, so nothing waits for the whole event to finish.
        launchTasks(ExecutionMode.Sequence, buckets) {}
    }

    private fun runSequence(
        bucket: EventTaskBucketParams,
        event: EventType,
        clickData: List<Any?>?,
        completion: () -> Unit
    ) {
        // Each stage starts only after every task of the previous stage has called back. The
        // clickData list here is the args list built in dispatchEvent.
        launchTasks(
            mode = ExecutionMode.Sequence,
            tasks = listOf(
                AdConfiguration { completion ->
                    runNamedParallel(bucket, event, clickData, completion)
                },
                AdConfiguration { completion ->
                    runModedBuckets(bucket,event, clickData, completion)
                },
                AdConfiguration { completion ->
                    runParallelBuckets(bucket, event, clickData, completion)
                }
            ),
            completion = completion
        )
    }

    private fun runTasks(
        tasks: List<EventTaskParams>,
        mode: ExecutionMode,
        event: EventType,
        clickData: List<Any?>?,
        completion: () -> Unit
    ) {
        // Each task's completion is tied to the callback that taskExecutor.execute invokes through
        // runTask.
        val taskList = tasks.map { task -> AdConfiguration { runTask(event, task, clickData, it) } }
        launchTasks(mode, taskList, completion)
    }

    private fun launchTasks(mode: ExecutionMode, tasks: List<AdConfiguration>, completion: () -> Unit) {
        // The waiting and the completion call below run on the default dispatcher, apart from the
        // caller's thread.
        scope.launch(dispatchers.getDefaultDispatcher()) {
            // Tasks are created lazily and only start once they are awaited below
            val deferred = tasks.map { task ->
                scope.async(dispatchers.getDefaultDispatcher(), CoroutineStart.LAZY) {
                    // The coroutine resumes only when the task calls back. A task that never calls
                    // back keeps this deferred, and the whole chain behind it, waiting.
                    suspendCancellableCoroutine { continuation ->
                        task.run { continuation.resume(Unit) }
                    }
                }
            }
            when (mode) {
                // awaitAll starts all the lazy deferreds together. runCatching swallows a failure
                // instead of letting it escape the launch.
                ExecutionMode.Parallel -> runCatching { deferred.awaitAll() }.getOrNull()
                // Because the deferreds are lazy, each one starts only after the previous await
                // returns, so tasks run one at a time in list order. A failing task does not stop
                // the ones after it.
                ExecutionMode.Sequence -> deferred.forEach {
                    runCatching { it.await() }.getOrNull()
                }
            }
            // Runs once the waiting is over, whether or not tasks failed. With an empty task list
            // it runs at once.
            completion()
        }
    }

    private fun runNamedParallel(
        bucket: EventTaskBucketParams,
        event: EventType,
        clickData: List<Any?>?,
        completion: AdConfiguration.Completion
    ) {
        // firstTasks always run in parallel, and the stage completes after awaitAll returns.
        runTasks(bucket.firstTasks, ExecutionMode.Parallel, event, clickData) {
            completion.complete()
        }
    }

    private fun runModedBuckets(
        bucket: EventTaskBucketParams,
        event: EventType,
        clickData: List<Any?>?,
        completion: AdConfiguration.Completion
    ) {
        // Only secondTasks follow the bucket's configured execution mode. The other two stages are
        // fixed to parallel.
        runTasks(bucket.secondTasks, bucket.executionMode, event, clickData) {
            completion.complete()
        }
    }

    private fun runParallelBuckets(
        bucket: EventTaskBucketParams,
        event: EventType,
        clickData: List<Any?>?,
        completion: AdConfiguration.Completion
    ) {
        // thirdTasks start only after secondTasks have finished, because runSequence chains the
        // stages.
        runTasks(bucket.thirdTasks, ExecutionMode.Parallel, event, clickData) {
            completion.complete()
        }
    }

    /**
     * The completion fires when taskExecutor.execute invokes its callback, which is what releases
     * the matching deferred in launchTasks.
     */
    private fun runTask(
        event: EventType,
        task: EventTaskParams,
        clickData: List<Any?>?,
        completion: AdConfiguration.Completion
    ) = taskExecutor.execute(event, task, clickData) { completion.complete() }
}
