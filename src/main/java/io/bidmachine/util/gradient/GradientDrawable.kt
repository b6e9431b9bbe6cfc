/*
 * Converts between color ints and arrays of other types. isOpaque checks for an alpha byte of 255,
 * so 0xFF000000 is opaque.
 */
package io.bidmachine.util.gradient

internal fun isOpaque(color: Int): Boolean =
    (color ushr 24 and 0xFF) == 255

internal inline fun <reified T> mapToArray(
    colors: IntArray?,
    array: Array<T>?,
    transform: (Int) -> T
): Array<T>? {
    if (colors == null) return null
    // The given array is reused only when its size matches colors; otherwise a new one is
    // allocated.
    val result = if (array == null || array.size != colors.size) {
        arrayOfNulls<T>(colors.size) as Array<T>
    } else {
        array
    }
    colors.indices.forEach {
        result[it] = transform(colors[it])
    }
    return result
}

internal fun <T> mapToIntArray(
    array: Array<T>,
    transform: (T) -> Int?
): IntArray {
    val result = IntArray(array.size)
    array.indices.forEach {
        // A null transform result leaves that slot at 0.
        transform(array[it])?.let { color ->
            result[it] = color
        }
    }
    return result
}
