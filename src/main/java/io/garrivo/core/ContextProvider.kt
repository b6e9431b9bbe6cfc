/*
 * Captures the application context when the platform creates this content provider and exposes it
 * statically, so code with no Context of its own can reach it. All data operations are inert and
 * return null or zero.
 */
package io.garrivo.core

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * A ContentProvider that provides access to the application context.
 */
class ContextProvider : ContentProvider() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null

        /**
         * Retrieves the application context.
         *
         * @return The application context; fails if the provider was not initialized.
         */
        fun getContext2(): Context {
            // Returns the stored context, or throws IllegalStateException when onCreate has not
            // run.
            return appContext
                ?: error("Application context not available: ContextProvider was not initialized")
        }
    }

    override fun onCreate(): Boolean {
        // Stores the application-wide context rather than the provider's own; if context is null,
        // appContext stays null and getContext2 takes its error path.
        appContext = context?.applicationContext
        return true
    }

    // No-op implementations for other ContentProvider methods
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
