/*
 * Offers a bitmap-based bilinear gradient shader, which is always built, and a
 * BilinearGradientApi33 shader. The second is built only when useNativeShader is set and the
 * device runs API 33 or later.
 */
package io.bidmachine.util.gradient

import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.Size

internal class BilinearGradientHolder(
    rect: RectF,
    @ColorInt @Size(4) colors: IntArray,
    config: Bitmap.Config = Bitmap.Config.ARGB_8888,
    private val useNativeShader: Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU,
) : ShaderHolder {
    val baseShader: Shader = BilinearGradientApi01(rect, colors, config)
    val nativeShader: Shader? = if (
        useNativeShader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    ) BilinearGradientApi33(rect, colors) else null

    /**
     * Returns the native shader only when it is enabled, was created and preferNative is true;
     * otherwise it returns the bitmap shader.
     */
    override fun getShader(preferNative: Boolean): Shader {
        if (useNativeShader) {
            nativeShader?.let {
                if (preferNative) return it
            }
        }
        return baseShader
    }
}
