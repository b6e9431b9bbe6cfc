/*
 * Forwards a named color uniform, given as a packed int color, straight to the gradient's
 * setColorUniform.
 */
package unnamed;

import io.bidmachine.util.gradient.BilinearGradientApi33;

public final class BilinearColorUniformKt {
   public static void setColorUniform(BilinearGradientApi33 gradient, String name, int color) {
      gradient.setColorUniform(name, color);
   }
}
