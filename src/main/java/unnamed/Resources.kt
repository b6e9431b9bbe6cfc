/*
 * Helpers that close an AutoCloseable after a block while keeping the block's own exception as the
 * one thrown.
 */
package unnamed

inline fun closeableOf(crossinline action: () -> Unit): AutoCloseable =
    AutoCloseable {
        action()
    }

fun closeWith(closeable: AutoCloseable?, primaryErrorOrNull: Throwable?) {
    closeable ?: return

    // With no primary error, an exception from close propagates. With one, the close failure is
    // attached as suppressed and swallowed.
    if (primaryErrorOrNull == null) {
        closeable.close()
    } else {
        runCatching {
            closeable.close()
        }.onFailure { closeThrowable ->
            primaryErrorOrNull.addSuppressed(closeThrowable)
        }
    }
}

inline fun <T : AutoCloseable, R> T.useResource(block: (T) -> R): R {
    // The caught throwable is saved so finally can hand it to closeWith. It is rethrown unchanged,
    // and on success a failure from close propagates out of finally.
    var onError: Throwable? = null
    return try {
        block(this)
    } catch (t: Throwable) {
        onError = t
        throw t
    } finally {
        closeWith(this, onError)
    }
}
