/*
 * Small Android helpers of the rendering library: the audio service, dp to pixels, and a colour
 * resource read for the context's theme.
 */
package io.bidmachine.util

import android.content.Context
import android.media.AudioManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

fun getAudioManager(context: Context): AudioManager? =
    context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

fun dpToPx(context: Context, dp: Int): Int =
    (dp * context.resources.displayMetrics.density).roundToInt()

@ColorInt
fun getColorCompat(context: Context, @ColorRes resId: Int): Int =
    ContextCompat.getColor(context, resId)
