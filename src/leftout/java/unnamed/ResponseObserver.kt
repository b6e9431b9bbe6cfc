/*
 * Installs a client plugin that hands each response accepted by an optional filter to an observer
 * before the caller gets it. For an unsaved response the body is split, so the observer reads one
 * copy in a launched coroutine while the caller proceeds with the other. A saved response is
 * observed inline and then forwarded unchanged. runCatching swallows any observer failure.
 */
package unnamed

/**
 * Client plugin that hands each received response to the configured observer.
 */
@OptIn(InternalAPI::class)
val ResponseObserverKey = createClientPlugin("ResponseObserver", ::ResponseHolder) {
    val observer = pluginConfig.observer
    val filter = pluginConfig.filter

    on(ResponseHook) { response ->
        if (filter != null && !filter(response.call)) return@on

        if (!response.isSaved) {
            // Split the body so the observer and the caller each read their own copy
            val (observed, forwarded) = response.rawContent.split(response)

            val copy = response.call.copy { forwarded }.response
            val sideResponse = response.call.copy { observed }.response
            scope.launch(getResponseObserverContext()) {
                runCatching { observer(sideResponse) }
                // Consumes whatever the observer left unread of its own copy.
                runCatching { sideResponse.rawContent.discard() }
            }

            proceedWith(copy)
        } else {
            withContext(getResponseObserverContext()) {
                runCatching { observer(response) }
            }
            proceedWith(response)
        }
    }
}

/**
 * Observe any [HttpResponse] received by this client.
 */
fun HttpClientConfig<*>.onResponse(observer: suspend (response: HttpResponse) -> Unit) {
    install(ResponseObserverKey) {
        this.observer = observer
    }
}
