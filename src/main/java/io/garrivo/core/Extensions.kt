/*
 * Converts a Kotlin map into an Android Bundle, choosing the typed put call from each value's
 * runtime class and recursing into nested maps. Typed arrays are routed by their runtime component
 * type, while SparseArray and ArrayList values are routed by two reified helpers that look only at
 * the first non-null element.
 */
package io.garrivo.core

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import java.io.Serializable

internal object Extensions {

    const val TAG = "Extensions"

    /**
     * Keys are stored by toString(), so a null key becomes "null" and keys with equal string forms
     * collapse, the later entry winning. Values that match no branch, null included, are skipped
     * without error. Branch order matters: String precedes CharSequence, and Bundle, Map and
     * ArrayList precede Parcelable and Serializable.
     */
    fun Map<*, *>.toBundle(): Bundle {
        val bundle = Bundle()
        entries.forEach {
            val key = it.key.toString()
            when (val value = it.value) {
                is Boolean -> bundle.putBoolean(key, value)
                is Byte -> bundle.putByte(key, value)
                is Char -> bundle.putChar(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Short -> bundle.putShort(key, value)
                is String -> bundle.putString(key, value)
                is CharSequence -> bundle.putCharSequence(key, value)
                is Bundle -> bundle.putBundle(key, value)
                is Map<*,*> -> bundle.putBundle(key, value.toBundle())
                is Size -> bundle.putSize(key, value)
                is SizeF -> bundle.putSizeF(key, value)

                is IBinder -> bundle.putBinder(key, value)

                // Arrays
                is BooleanArray -> bundle.putBooleanArray(key, value)
                is ByteArray -> bundle.putByteArray(key, value)
                is CharArray -> bundle.putCharArray(key, value)
                is DoubleArray -> bundle.putDoubleArray(key, value)
                is FloatArray -> bundle.putFloatArray(key, value)
                is IntArray -> bundle.putIntArray(key, value)
                is LongArray -> bundle.putLongArray(key, value)
                is ShortArray -> bundle.putShortArray(key, value)

                is Array<*> if String::class.java.isAssignableFrom(value.javaClass.componentType) -> {
                    // The component type comes from the array's runtime class, so an Array<Any>
                    // holding only strings fails every array guard and, as an object array, falls
                    // through to putSerializable.
                    bundle.putStringArray(key, value as Array<String>)
                }

                is Array<*> if CharSequence::class.java.isAssignableFrom(value.javaClass.componentType) -> {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                }

                is Array<*> if Parcelable::class.java.isAssignableFrom(value.javaClass.componentType) -> {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putParcelableArray(key, value as Array<Parcelable>)
                }

                is SparseArray<*> if value.containsNonNullValue<Parcelable>() -> {
                    // A SparseArray that is empty or holds only nulls also takes this branch.
                    @Suppress("UNCHECKED_CAST")
                    bundle.putSparseParcelableArray(key, value as SparseArray<Parcelable>)
                }

                is ArrayList<*> if value.containsNonNull<Int>() -> {
                    // Only the first non-null element decides the list type, and an empty or
                    // all-null list matches this first Int branch, so an empty ArrayList<String>
                    // is stored with putIntegerArrayList.
                    @Suppress("UNCHECKED_CAST")
                    bundle.putIntegerArrayList(key, value as ArrayList<Int>)
                }
                is ArrayList<*> if value.containsNonNull<String>() -> {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putStringArrayList(key, value as ArrayList<String>)
                }
                is ArrayList<*> if value.containsNonNull<CharSequence>() -> {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putCharSequenceArrayList(key, value as ArrayList<CharSequence>)
                }
                is ArrayList<*> if value.containsNonNull<Parcelable>() -> {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putParcelableArrayList(key, value as ArrayList<Parcelable>)
                }
                is Parcelable -> bundle.putParcelable(key, value)
                is Serializable -> bundle.putSerializable(key, value)
            }
        }
        return bundle
    }

    // True if the first non-null element is a T, or if there is no non-null element.
    private inline fun <reified T> List<*>.containsNonNull(): Boolean {
        val value = find { it != null }
        // The reified T lets the is-check use the caller's type at runtime; for listOf(null, "a")
        // with T = String, find returns "a" and the result is true.
        return value == null || value is T
    }

    // True if the first non-null value is a T, or if there is no non-null value.
    private inline fun <reified T> SparseArray<*>.containsNonNullValue(): Boolean {
        val count = size()
        var i = 0
        while (i < count) {
            val value = valueAt(i)
            // The scan stops at the first non-null value, so later values are never examined.
            if (value != null) return value is T
            i++
        }
        // Reached when size() is 0 or every value is null.
        return true
    }
}
