/*
 * Holds a group of event tasks in three ordered lists, plus keys, a name and an execution mode
 * that defaults to Parallel.
 */
package io.bidmachine.rendering.model

class EventTaskBucketParams(
    val executionMode: ExecutionMode = ExecutionMode.Parallel,
    val keys: List<String> = emptyList(),
    val firstTasks: List<EventTaskParams> = emptyList(),
    val secondTasks: List<EventTaskParams> = emptyList(),
    val thirdTasks: List<EventTaskParams> = emptyList(),
    val name: String = ""
)
