/*
 * Wraps an Int as one of three named fetch modes in an inline value class. toString names each
 * mode and shows any other value as Invalid.
 */
package unnamed

@JvmInline
internal value class FetchMode(val value: Int) {
    companion object {
        val Blocking = FetchMode(0)
        val Optional = FetchMode(1)
        val Async = FetchMode(2)
    }

    override fun toString(): String = when {
        this == Blocking -> "Blocking"
        this == Optional -> "Optional"
        this == Async -> "Async"
        else -> "Invalid(value=$value)"
    }
}
