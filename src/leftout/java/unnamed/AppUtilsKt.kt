/*
 * Gathers Android and JSON helpers into the singleton AppUtils, exposed as Kotlin extensions and,
 * through @JvmStatic, as static methods for Java. Most members forward their receiver and
 * arguments to CoreUtils and add no logic of their own. The rest compute their results here: hex
 * encoding through the shared upperHexDigits table, the uncovered share of a Rect, stream copying,
 * in-place sorting of a CopyOnWriteArrayList, capitalization, URL detection and decoding ahead of
 * Uri parsing, and routing JSON values to the CoreUtils converters. No mutable state is kept, so
 * calls need no particular order.
 */
package unnamed

import android.app.DownloadManager
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.graphics.Rect
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.RequiresPermission
import java.io.Closeable
import java.io.File
import java.io.Flushable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.Arrays
import java.util.Locale
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

object AppUtils {

    /**
     * Lookup table indexed by a 4-bit nibble value from 0 to 15; bytesToHex and
     * bytesToHexWithColons read it to emit uppercase hex.
     */
    private val upperHexDigits: CharArray =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    @JvmStatic
    @RequiresPermission(conditional = true, value = "android.permission.ACCESS_COARSE_LOCATION")
    fun Context.getLocation(): Location? {
        return CoreUtils.getLocation(this)
    }

    @JvmStatic
    fun isExternalStorageMounted() : Boolean {
        // Only the exact MEDIA_MOUNTED state counts, so storage that is mounted read-only
        // (MEDIA_MOUNTED_READ_ONLY) or absent gives false.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    @JvmStatic
    fun Map<*, *>.mapToJsonObject(): JSONObject {
        return CoreUtils.mapToJsonObject(this)
    }

    @JvmStatic
    fun <K, V> MutableMap<K, V>.putAllValues(other: Map<K, V>?) {
        CoreUtils.putAllValues(this, other)
    }

    @JvmStatic
    fun <K, V> MutableMap<K, V>.mergeMap(other: Map<K, V>?) {
        CoreUtils.mergeMap(this, other)
    }

    @JvmStatic
    fun <K, V> MutableMap<K, V>.mergeMapReplacing(other: Map<K, V>?) {
        CoreUtils.mergeMapReplacing(this, other)
    }

    @JvmStatic
    fun JSONObject.jsonObjectToMap(): Map<String, Any?> {
        return CoreUtils.jsonObjectToMap(this)
    }

    @JvmStatic
    fun Context.getColor(@ColorRes resId : Int) : Int {
        return CoreUtils.getColor(this, resId)
    }

    @JvmStatic
    fun Context.getDimensionPixelSize(resId : Int) : Int {
        return CoreUtils.getDimensionPixelSize(this, resId)
    }

    @JvmStatic
    fun Context.resolveSize(resId : Int, base : Float) : Int {
        return CoreUtils.resolveSize(this, resId, base)
    }

    @JvmStatic
    fun Float.roundedQuotientInt(other : Int) : Int {
        // Divides the Int argument by this Float, adds 0.5 and truncates toward zero, which rounds
        // positive quotients half up. For example, 10 over 4f gives 2.5 + 0.5 = 3, and 10 over 3f
        // gives 3.83, which truncates to 3. Negative quotients also truncate toward zero, so their
        // rounding is not symmetric.
        return (other / this + 0.5f).toInt()
    }

    @JvmStatic
    fun Float.roundedQuotient(other : Float) : Int {
        // The Float argument is truncated toward zero before dividing, so 10.9f behaves like 10.
        return this.roundedQuotientInt(other.toInt())
    }

    @JvmStatic
    fun Context.dpToPx(value : Float) : Int {
        return CoreUtils.dpToPx(this, value)
    }

    @JvmStatic
    fun Context.dpToPxRounded(value : Float) : Int {
        return CoreUtils.dpToPxRounded(this, value)
    }

    @JvmStatic
    fun Context.pxToDp(value : Float) : Int {
        return CoreUtils.pxToDp(this, value)
    }

    /** Returns the fraction of this rect's area that is not covered by [other]. */
    @JvmStatic
    fun Rect.intersectionRatio(other: Rect): Float {
        val totalArea = this.width() * this.height()
        // A zero-area receiver returns 0 here, which avoids dividing by zero below.
        if (totalArea == 0) return 0f

        // Overlap width is the gap between the larger left edge and the smaller right edge,
        // floored at 0 when the rects do not overlap horizontally. The height uses the top and
        // bottom edges the same way.
        val intersectionWidth = maxOf(0, minOf(this.right, other.right) - maxOf(this.left, other.left))
        val intersectionHeight = maxOf(0, minOf(this.bottom, other.bottom) - maxOf(this.top, other.top))
        val intersectionArea = intersectionWidth * intersectionHeight

        // Example: this (0,0,10,10) has area 100 and other (5,5,15,15) overlaps it by 5 × 5 = 25,
        // giving (100 - 25) / 100 = 0.75. An other that covers the receiver completely gives 0.
        return (totalArea - intersectionArea).toFloat() / totalArea
    }

    @JvmStatic
    fun jsonArrayToList(array: JSONArray): List<Any> {
        return CoreUtils.jsonArrayToList(array)
    }

    @JvmStatic
    fun Context.getSensorManager(): SensorManager? {
        return CoreUtils.getSensorManager(this)
    }

    @JvmStatic
    fun Context.getInputMethodManager(): InputMethodManager? {
        return CoreUtils.getInputMethodManager(this)
    }

    @JvmStatic
    fun Context.getLocationManager(): LocationManager? {
        return CoreUtils.getLocationManager(this)
    }

    @JvmStatic
    fun Closeable?.closeQuietly() {
        return CoreUtils.closeQuietly(this)
    }

    @JvmStatic
    fun Flushable?.flushQuietly() {
        return CoreUtils.flushQuietly(this)
    }

    @JvmStatic
    fun readAsset(manager: AssetManager, assetFileName: String): String? {
        return CoreUtils.readAsset(manager, assetFileName)
    }

    @JvmStatic
    fun Context.getClipboardManager(): ClipboardManager? {
        return CoreUtils.getClipboardManager(this)
    }

    @JvmStatic
    fun Context.getTelephonyManager(): TelephonyManager? {
        return CoreUtils.getTelephonyManager(this)
    }

    @JvmStatic
    fun Context.getWindowManager(): WindowManager? {
        return CoreUtils.getWindowManager(this)
    }

    @JvmStatic
    fun Context.getBluetoothManager(): BluetoothManager? {
        return CoreUtils.getBluetoothManager(this)
    }

    @JvmStatic
    fun Context.getDownloadManager(): DownloadManager? {
        return CoreUtils.getDownloadManager(this)
    }

    @JvmStatic
    fun Context.getConnectivityManager(): ConnectivityManager? {
        return CoreUtils.getConnectivityManager(this)
    }

    @JvmStatic
    fun Context.getPowerManager(): PowerManager? {
        return CoreUtils.getPowerManager(this)
    }

    @JvmStatic
    fun Context.getAudioManager(): AudioManager? {
        return CoreUtils.getAudioManager(this)
    }

    @JvmStatic
    fun Context.isAvailable(name: String?): Boolean {
        return CoreUtils.isAvailable(this, name)
    }

    @JvmStatic
    fun createMainHandler(): Handler {
        // Binds to the calling thread's Looper when it has one, so on a background thread with its
        // own Looper the handler runs there rather than on the main thread. Threads without a
        // Looper fall back to the main Looper.
        return Handler(Looper.myLooper() ?: Looper.getMainLooper())
    }

    @JvmStatic
    fun OutputStream?.flushAndClose() {
        CoreUtils.flushAndClose(this)
    }

    @JvmStatic
    fun <T : NamedValue> String?.findEnumByName(entries : Array<T>): T? {
        return CoreUtils.findEnumByName(entries, this)
    }

    @JvmStatic
    fun InputStream.copyToFile(dst: File): Long {
        return CoreUtils.copyToFile(this, dst)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun InputStream.copyStream(output: OutputStream, bufferSize: Int = 1024): Long {
        var count = 0L
        // bufferSize must not be negative, or this allocation throws.
        val buffer = ByteArray(bufferSize)

        var read : Int
        // Reads until read returns -1 at end of stream. A zero-length buffer makes read return 0,
        // so the loop ends at once with a count of 0. Neither stream is flushed or closed here,
        // and IOExceptions propagate to the caller.
        while (this.read(buffer).also { read = it } > 0) {
            output.write(buffer, 0, read)
            count += read.toLong()
        }

        return count
    }

    @JvmStatic
    fun InputStream.readStreamToString(): String? {
        return CoreUtils.readStreamToString(this)
    }

    @JvmStatic
    fun BroadcastReceiver.registerReceiver(context: Context, filter: IntentFilter): Intent? {
        return CoreUtils.registerReceiver(context, this, filter)
    }

    @JvmStatic
    fun Context.registerStickyReceiver(filter: IntentFilter): Intent? {
        return CoreUtils.registerStickyReceiver(this, filter)
    }

    @JvmStatic
    fun Any.asString(): String {
        return CoreUtils.asString(this)
    }

    @JvmStatic
    @JvmOverloads
    fun ByteArray.encodeBase64WithFlags(flags: Int = Base64.NO_WRAP): ByteArray? {
        return CoreUtils.encodeBase64WithFlags(this, flags)
    }

    @JvmStatic
    @JvmOverloads
    fun String.decodeBase64WithFlags(flags: Int = Base64.NO_WRAP): ByteArray? {
        return CoreUtils.decodeBase64WithFlags(this, flags)
    }

    @JvmStatic
    fun List<*>.listToJsonArray(): JSONArray {
        return CoreUtils.listToJsonArray(this)
    }

    @JvmStatic
    @JvmOverloads
    fun ByteArray.encodeBase64Text(): String? {
        // Forwards with the default Base64.NO_WRAP flag, so the text has no line breaks; the other
        // short Base64 wrappers below use the same default.
        return this.encodeBase64TextWithFlags()
    }

    @JvmStatic
    @JvmOverloads
    fun String.encodeStringBase64(): String? {
        return this.encodeStringBase64WithFlags()
    }

    @JvmStatic
    @JvmOverloads
    fun String.encodeStringBase64WithFlags(flags: Int = Base64.NO_WRAP): String? {
        return CoreUtils.encodeStringBase64WithFlags(this, flags)
    }

    @JvmStatic
    @JvmOverloads
    fun ByteArray.toBase64StringWithFlags(flags: Int = Base64.NO_WRAP): String? {
        return CoreUtils.toBase64StringWithFlags(this, flags)
    }

    @JvmStatic
    @JvmOverloads
    fun ByteArray.encodeBase64TextWithFlags(flags: Int = Base64.NO_WRAP): String? {
        return CoreUtils.encodeBase64TextWithFlags(this, flags)
    }

    @JvmStatic
    @JvmOverloads
    inline fun ByteArray.encodeBase64(): ByteArray? {
        return this.encodeBase64WithFlags()
    }

    @JvmStatic
    @JvmOverloads
    inline fun ByteArray.toBase64String(): String? {
        return this.toBase64StringWithFlags()
    }

    @JvmStatic
    @JvmOverloads
    inline fun String.decodeBase64(): ByteArray? {
        return this.decodeBase64WithFlags()
    }

    @JvmStatic
    infix fun String?.stringOrDefault(other: String): String {
        return CoreUtils.stringOrDefault(this, other)
    }

    @JvmStatic
    val String.isNullOrEmpty: Boolean
        get() { return CoreUtils.isNullOrEmpty(this) }

    @JvmStatic
    fun String.sanitizeString(): String {
        return CoreUtils.sanitizeString(this)
    }

    @JvmStatic
    fun String.normalizeString(): String {
        return CoreUtils.normalizeString(this)
    }

    @JvmStatic
    fun ByteArray?.bytesToHexWithColons(): String? {
        if (this == null) return null
        // Returning early for an empty array avoids allocating a size of 3 × 0 - 1 = -1 below.
        if (this.isEmpty()) return ""
        // Each byte takes two hex characters, with a colon between neighbours. For example, [0x0A,
        // 0xFF] becomes "0A:FF", of length 3 × 2 - 1 = 5.
        val result = CharArray(3 * this.size - 1)
        var j = 0
        for (i in this.indices) {
            // Masking turns the signed byte into the range 0..255, so -1 maps to 255 and indexes
            // "FF" rather than a negative slot.
            val v = this[i].toInt() and 0xFF
            val h = upperHexDigits[v ushr 4]
            val l = upperHexDigits[v and 0x0F]
            result[j] = h
            result[j + 1] = l
            if (i < this.size - 1) {
                result[j + 2] = ':'
                j += 3
            } else {
                j += 2
            }
        }
        return String(result)
    }

    @JvmStatic
    fun <T> MutableCollection<T>.addAllIfNotNull(other: Collection<T>?) {
        CoreUtils.addAllIfNotNull(this, other)
    }

    @JvmStatic
    inline fun <reified T> CopyOnWriteArrayList<T>.sortCopyOnWriteList(other: Comparator<T>) {
        // Copies the list into a typed array, which is why T is reified, sorts the copy with the
        // comparator, then writes each element back by index. Arrays.sort on objects is stable, so
        // equal elements keep their order. Every set copies the list's backing array, so n
        // elements cause n copies. The write-back expects the list to still hold at least as many
        // elements as the copy.
        val array = this.toTypedArray()
        Arrays.sort(array, other)
        var i = 0
        val length = array.size
        while (i < length) {
            val resource: T = array[i]
            this[i] = resource
            i++
        }
    }

    @JvmStatic
    fun <T> MutableCollection<T>.replaceAll(other: Collection<T>?) {
        CoreUtils.replaceAll(this, other)
    }

    @JvmStatic
    fun String.capitalize(): String {
        // Uppercases the first character and lowercases the rest in the default locale, so "hELLO"
        // gives "Hello". An empty receiver makes substring(0, 1) throw, so callers must pass a
        // non-empty string.
        return substring(0, 1).uppercase(Locale.getDefault()) +
                substring(1).lowercase(Locale.getDefault())
    }

    @JvmStatic
    fun Any?.optBoolean(default : Boolean? = null): Boolean? {
        return CoreUtils.optBoolean(this, default)
    }

    @JvmStatic
    fun Any?.optBoolean(): Boolean? {
        return optBoolean(null)
    }

    @JvmStatic
    fun Any?.optDouble(default : Double? = null): Double? {
        return CoreUtils.optDouble(this, default)
    }

    @JvmStatic
    fun Any?.optDouble(): Double? {
        return optDouble(null)
    }

    @JvmStatic
    fun Any?.optFloat(default : Float? = null): Float? {
        return CoreUtils.optFloat(this, default)
    }

    @JvmStatic
    fun Any?.optFloat(): Float? {
        return optFloat(null)
    }

    @JvmStatic
    fun Any?.optInteger(default : Int? = null): Int? {
        return CoreUtils.optInteger(this, default)
    }

    @JvmStatic
    fun Any?.optInteger(): Int? {
        return optInteger(null)
    }

    @JvmStatic
    fun Any?.optLong(default : Long? = null): Long? {
        return CoreUtils.optLong(this, default)
    }

    @JvmStatic
    fun Any?.optLong(): Long? {
        return optLong(null)
    }

    @JvmStatic
    fun Any?.optString(default : String? = null): String? {
        return CoreUtils.optString(this, default)
    }

    @JvmStatic
    fun Any?.optString(): String? {
        return optString(null)
    }

    @JvmStatic
    @Suppress("RemoveTryCatch")
    fun String?.parseUri(): Uri? {
        // The string is URL-decoded first, and any Throwable raised while parsing becomes null
        // instead of propagating.
        return try { Uri.parse(this.urlDecode()) } catch (_ : Throwable) {
            null
        }
    }

    /** Returns the string unchanged if it is already a valid URL, otherwise URL-decodes it. */
    @JvmStatic
    fun String?.urlDecode(): String? {
        // Null and empty input both give null, not an empty string.
        if (this == null || this.isEmpty()) return null
        if (this.isUrl()) return this

        return try {
            // Otherwise percent escapes and '+' are decoded as UTF-8, so "a%20b+c" becomes "a b
            // c". A malformed escape raises IllegalArgumentException, and the input is then
            // returned unchanged.
            URLDecoder.decode(this, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            this
        } catch (e: IllegalArgumentException) {
            this
        }
    }

    @JvmStatic
    @Suppress("RemoveTryCatch")
    fun String?.isUrl(): Boolean {
        if (this.isNullOrEmpty()) return false

        return try {
            // Construction succeeds only for a string whose protocol the URL class knows. Any
            // Throwable, including MalformedURLException, means false.
            URL(this)
            true
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    inline fun <T> T?.executeIfNotNull(consumer: Action<T>) {
        // Because the function is inline, the null check and the consumer call are expanded at
        // each call site; the consumer runs only for a non-null receiver.
        if (this == null) return
        consumer.execute(this)
    }

    /** Converts lists and maps into their JSON counterparts; other values are returned as is. */
    @JvmStatic
    fun Any?.wrapJsonValue(): Any? {
        if (this == null) return null
        // Lists are checked before maps, and anything else passes through unchanged, including
        // values that are already JSON types.
        if (this is List<*>) return CoreUtils.listToJsonArray(this)
        return if (this is Map<*, *>) CoreUtils.mapToJsonObject(this) else this
    }

    /** Converts JSON objects and arrays into maps and lists; [JSONObject.NULL] becomes null. */
    @JvmStatic
    fun Any?.fromJsonValue(): Any? {
        if (this == null) return null
        // The NULL sentinel is compared by equality before the type checks, so callers get Kotlin
        // null for JSON nulls.
        if (this == JSONObject.NULL) return null
        if (this is JSONObject) return CoreUtils.jsonObjectToMap(this)
        return if (this is JSONArray) CoreUtils.jsonArrayToList(this) else this
    }

    @JvmStatic
    fun ByteArray.copyBytes(): ByteArray? {
        return CoreUtils.copyBytes(this)
    }

    @JvmStatic
    fun ByteArray?.bytesToHex(): String? {
        if (this == null) return null
        // An empty array gives "" while null gives null, which keeps the two cases distinct.
        // Non-empty output has two hex characters per byte and no separator, so [0x0A, 0xFF]
        // becomes "0AFF".
        if (this.isEmpty()) return ""

        val result = CharArray(2 * this.size)
        var j = 0
        for (b in this) {
            val v = b.toInt() and 0xFF
            result[j++] = upperHexDigits[v ushr 4]
            result[j++] = upperHexDigits[v and 0x0F]
        }

        return String(result)
    }
}
