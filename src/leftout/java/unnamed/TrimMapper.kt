/*
 * Function object that maps a string to its URL-decoded form.
 */
package unnamed

internal object TrimMapper : (String) -> String {
    override fun invoke(value: String): String {
        return value.urlDecode()
    }
}
