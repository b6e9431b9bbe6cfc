/*
 * Carries a remote credential entry's PendingIntent and converts it to and from the platform Slice
 * format. toSlice stores the intent as an action item tagged with a private hint. fromSlice finds
 * that item by the hint and rebuilds the wrapper. fromRemoteEntry passes a platform RemoteEntry's
 * slice to fromSlice on API 34 and above. Both directions must use the same hint string, or the
 * intent is not found.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.slice.Slice
import android.app.slice.SliceSpec
import android.net.Uri
import android.os.Build
import android.service.credentials.RemoteEntry

import androidx.annotation.RequiresApi
import androidx.annotation.RestrictTo

import java.util.Collections
import java.util.Objects

/**
 * Wraps the [PendingIntent] of a remote credential entry and converts it to and from a [Slice].
 */
class RemoteEntryIntent(pendingIntent: PendingIntent) {
    /**
     * The wrapped pending intent.
     */
    val pendingIntent: PendingIntent = pendingIntent

    companion object {
        /**
         * Type of the slice spec.
         */
        private const val SPEC_TYPE = "RemoteEntry"

        /**
         * Revision of the [SPEC_TYPE] slice spec.
         */
        private const val SPEC_REVISION = 1

        private const val SPEC_NAME = "RemoteEntry"

        /**
         * Hint tagging the slice item that carries the pending intent.
         */
        private const val SLICE_HINT_PENDING_INTENT =
            "androidx.credentials.provider.remoteEntry.SLICE_HINT_PENDING_INTENT"

        /**
         * Stores the pending intent of [remoteEntryIntent] as an action in a new slice.
         */
        @JvmStatic
        @RequiresApi(28)
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        fun toSlice(
            remoteEntryIntent: RemoteEntryIntent,
        ): Slice {
            val intent: PendingIntent = remoteEntryIntent.pendingIntent
            // The slice uses an empty URI, so only the spec type and revision identify it.
            val sliceBuilder = Slice.Builder(
                Uri.EMPTY,
                SliceSpec(SPEC_TYPE, SPEC_REVISION)
            )
            // The action's sub-slice carries the hint that fromSlice looks for. The content
            // description is left null.
            sliceBuilder.addAction(
                intent,
                Slice.Builder(sliceBuilder)
                    .addHints(Collections.singletonList(SLICE_HINT_PENDING_INTENT))
                    .build(),
                null
            )

            val remoteEntrySlice = sliceBuilder.build()
            return remoteEntrySlice
        }

        /**
         * Reads the pending intent back out of [slice]; returns null if no item carries one.
         */
        @RequiresApi(28)
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        @SuppressLint("WrongConstant")
        @JvmStatic
        fun fromSlice(slice: Slice): RemoteEntryIntent? {
            var pendingIntent: PendingIntent? = null
            // If several items carry the hint, the last one wins, because each match overwrites
            // the previous one.
            for (item in slice.items) {
                if (item.hasHint(SLICE_HINT_PENDING_INTENT)) {
                    pendingIntent = item.action
                }
            }
            // requireNonNull throws when no item with the hint was found, and the catch turns that
            // into a null result.
            try {
                return RemoteEntryIntent(
                    Objects.requireNonNull<PendingIntent>(pendingIntent)
                )
            } catch (e: Exception) {
                e.message
            }
            return null
        }

        /**
         * Extracts a [RemoteEntryIntent] from [entry]; returns null below API 34.
         */
        @JvmStatic
        fun fromRemoteEntry(entry: RemoteEntry): RemoteEntryIntent? =
            if (Build.VERSION.SDK_INT >= 34) {
                // Below API 34 the result is always null, and the entry is never read.
                Api34Impl.fromRemoteEntry(entry)
            } else {
                null
            }
    }

    @RequiresApi(34)
    internal object Api34Impl {
        @JvmStatic
        fun fromRemoteEntry(entry: RemoteEntry): RemoteEntryIntent? {
            // The slice is asserted non-null, so a null slice throws NullPointerException.
            return fromSlice(entry.slice!!)
        }
    }

    /**
     * Builds a [RemoteEntryIntent] from [pendingIntent].
     */
    class PendingIntentHolder(val pendingIntent: PendingIntent) {
        /**
         * Each call wraps the same pending intent in a new RemoteEntryIntent.
         */
        fun build(): RemoteEntryIntent {
            return RemoteEntryIntent(pendingIntent)
        }
    }
}
