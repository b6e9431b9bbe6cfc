/*
 * Sends one initialization request through the repository's API once connectivity is available.
 * When the fallback has a config snapshot, it attaches a user context payload built from that
 * snapshot's items.
 */
package com.weldedor.android.xmediator.core.internal

internal class InitResponseFetch(
    private val repository: InitializationManager,
    private val request: InitializationRequest
) {
    suspend fun fetch(): Any? {
        // Suspends first, so the snapshot below is read just before sending rather than before the
        // wait.
        repository.awaitConnectivity()
        val api = repository.initApi
        
        // Attach the snapshot items to the request, if a snapshot is available
        val userContextPayload = repository.fallback?.configSnapshot()?.let { snapshot ->
            UserContextPayload(
                items = snapshot.items.map { item ->
                    UserContextItemDto(
                        encoding = item.encoding,
                        version = item.version,
                        hash = item.hash,
                        data = item.data
                    )
                }
            )
        }
        
        // The payload is null when there is no fallback or no snapshot.
        val debuggingSuiteRequest = DebuggingSuiteInitRequest.create(request, userContextPayload)

        return api.find(debuggingSuiteRequest)
    }
}
