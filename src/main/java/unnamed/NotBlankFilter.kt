/*
 * Predicate object that keeps strings with at least one non-whitespace character.
 */
package unnamed

internal object NotBlankFilter : (String) -> Boolean {
    override fun invoke(value: String): Boolean {
        return value.isNotBlank()
    }
}
