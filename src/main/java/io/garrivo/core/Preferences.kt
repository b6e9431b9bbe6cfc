/*
 * Wraps one SharedPreferences file with typed get and set calls. The file is opened lazily on
 * first use through ContextProvider, so construction needs no Context, but one must be captured
 * before any method runs. Reads fall back to the default when the stored value has another type.
 * Writes go through the core-ktx edit block, which applies asynchronously by default.
 */
package io.garrivo.core

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.core.content.edit

class Preferences @Keep @JvmOverloads constructor(
    val fileName: String? = null,
) {

    /**
     * A null fileName selects the package-named default file; for example, package a.b uses the
     * file a.b_preferences.
     */
    private val prefs: SharedPreferences by lazy {
        val context = ContextProvider.getContext2()
        (fileName?.let { context.getSharedPreferences(it, Context.MODE_PRIVATE) })
            ?: context.getSharedPreferences(
                "${context.packageName}_preferences",
                Context.MODE_PRIVATE
            )
    }

    /**
     * Only ClassCastException is caught, which SharedPreferences throws when a key holds another
     * type. For example, getLong on a key written by setString returns defaultValue.
     */
    private inline fun <T> safeGet(defaultValue: T, getter: () -> T): T {
        return try {
            getter()
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    @Keep
    fun clear() {
        // Empties only this file, not other preference files.
        prefs.edit {
            clear()
        }
    }

    @Keep
    fun hasKey(key: String): Boolean {
        return prefs.contains(key)
    }

    @Keep
    fun deleteKey(key: String) {
        prefs.edit {
            remove(key)
        }
    }

    @Keep
    fun setBool(key: String, value: Boolean) {
        prefs.edit {
            putBoolean(key, value)
        }
    }

    @Keep
    fun getBool(key: String, defaultValue: Boolean): Boolean {
        return safeGet(defaultValue) {
            prefs.getBoolean(key, defaultValue)
        }
    }

    @Keep
    fun setLong(key: String, value: Long) {
        prefs.edit {
            putLong(key, value)
        }
    }

    @Keep
    fun getLong(key: String, defaultValue: Long): Long {
        return safeGet(defaultValue) {
            prefs.getLong(key, defaultValue)
        }
    }

    @Keep
    fun setFloat(key: String, value: Float) {
        prefs.edit {
            putFloat(key, value)
        }
    }

    @Keep
    fun getFloat(key: String, defaultValue: Float): Float {
        return safeGet(defaultValue) {
            prefs.getFloat(key, defaultValue)
        }
    }

    @Keep
    fun setString(key: String, value: String) {
        prefs.edit {
            putString(key, value)
        }
    }

    @Keep
    fun getString(key: String, defaultValue: String): String {
        return safeGet(defaultValue) {
            // The platform getter is nullable, so the elvis guarantees a non-null String.
            prefs.getString(key, defaultValue) ?: defaultValue
        }
    }
}
