/*
 * Returns a new PrecomputedText.Params.Builder that starts from the given TextPaint, with a fresh
 * builder per call.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

/**
 * Factory for creating {@link PrecomputedText.Params.Builder} instances.
 */
public final class PrecomputedTextParamsBuilderFactory {
  public static PrecomputedText.Params.Builder newBuilder(TextPaint paint) {
    return new PrecomputedText.Params.Builder(paint);
  }
}
