/*
 * Passes a named float uniform value straight through to the gradient's setFloatUniform.
 */
package unnamed;

import io.bidmachine.util.gradient.BilinearGradientApi33;

public final class BilinearFloatUniformKt {
   public static void setFloatUniform(BilinearGradientApi33 gradient, String name, float value) {
      gradient.setFloatUniform(name, value);
   }
}
