/*
 * Draws a four-color bilinear gradient into a bitmap the size of the rect and wraps that bitmap in
 * a shader that clamps at the edges. The constructor calls buildGradientBitmap, which creates the
 * bitmap and fills it with pixels from computeGradientPixels. Each pixel blends the four colors
 * through ColorUtils.interpolate, using its position within the rect.
 */
package io.bidmachine.util.gradient

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.Size
import io.bidmachine.util.ColorUtils

internal class BilinearGradientApi01(
    rect: RectF,
    @Size(4) colors: IntArray,
    config: Bitmap.Config = Bitmap.Config.ARGB_8888
) : BitmapShader(
    buildGradientBitmap(rect, colors, config),
    Shader.TileMode.CLAMP,
    Shader.TileMode.CLAMP
) {
    companion object {
        private fun computeGradientPixels(
            rect: RectF,
            @Size(4) colors: IntArray,
            hasAlpha: Boolean
        ): IntArray {
            val w = rect.width().toInt()
            val h = rect.height().toInt()
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                // v goes from 0 on the first row to 1 on the last, and u does the same across
                // columns, so x=2 with w=5 gives u=0.5. A single row or column uses 0 to avoid
                // dividing by zero.
                val v = if (h == 1) 0f else y / (h - 1).toFloat()
                for (x in 0 until w) {
                    val u = if (w == 1) 0f else x / (w - 1).toFloat()
                    pixels[y * w + x] =
                        ColorUtils.interpolate(colors[0], colors[1], colors[2], colors[3], u, v, hasAlpha)
                }
            }
            return pixels
        }

        @SuppressLint("UseKtx")
        private fun buildGradientBitmap(
            rect: RectF,
            @Size(4) colors: IntArray,
            config: Bitmap.Config = Bitmap.Config.ARGB_8888
        ): Bitmap {
            val bitmap = try {
                val w = rect.width().toInt()
                val h = rect.height().toInt()
                Bitmap.createBitmap(w, h, config).apply {
                    setPixels(computeGradientPixels(rect, colors, hasAlpha()), 0, w, 0, 0, w, h)
                }
            } catch (e: Throwable) {
                null
            }
            // Any failure, such as a zero-width rect making createBitmap throw, falls back to a
            // 1x1 bitmap so the shader still gets one.
            return bitmap ?: Bitmap.createBitmap(1, 1, config)
        }
    }
}
