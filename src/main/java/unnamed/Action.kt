/*
 * A block that takes one value.
 */
package unnamed

fun interface Action<T> {
    fun execute(value: T)
}
