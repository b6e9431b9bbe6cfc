/*
 * Builds a measured paragraph from plain text, a TextStyle, annotation spans and placeholders. The
 * constructor sets up an anti-aliased TextPaint from the style and hands span-level styling to
 * applySpanStyle, whose non-null result becomes a leading whole-text span. It then builds the
 * styled text from all spans and wraps it, with the paint and direction flags, in a Paragraph.
 * Typefaces are resolved through fontFamilyResolver during that build, and unsettled results are
 * chained into cachedTypeface. hasFallbackTypeface later reports whether that chain went stale or
 * fallback became enabled after construction.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInfo(parameters = 0)
public final class StyledTextLayout implements MeasuredText {
  public final @NotNull String text;

  public final @NotNull TextStyle textStyle;

  public final @NotNull CharSequence paragraphText;

  public final @NotNull List<AnnotatedString.Range<? extends AnnotatedString.Annotation>> spans;

  public final @NotNull List<AnnotatedString.Range<Placeholder>> placeholders;

  public final @NotNull Paragraph paragraph;

  public final @NotNull
  FontFamilyResolver.Resolver fontFamilyResolver;

  public final @NotNull Density density;

  public final @NotNull TextPaint textPaint;

  /**
   * Flags from the style's text direction and locale list, passed on to the Paragraph.
   */
  public final int fontStyleFlags;

  /**
   * Read once at construction; hasFallbackTypeface compares the live FallbackStatus state against
   * it.
   */
  public final boolean needsFallbackTypeface;

  /**
   * Head of a chain of unsettled typeface results; each new one wraps the previous head.
   */
  public @Nullable TypefaceResult cachedTypeface;

  public StyledTextLayout(@NotNull String text,
                          @NotNull TextStyle textStyle,
                          @NotNull List<? extends AnnotatedString.Range<? extends AnnotatedString.Annotation>> spans,
                          @NotNull List<AnnotatedString.Range<Placeholder>> placeholders,
                          @NotNull FontFamilyResolver.Resolver fontFamilyResolver,
                          @NotNull Density density) {
    this.text = text;
    this.textStyle = textStyle;
    // The wildcard list is cast to the field type, not copied, so spans reads through to the
    // caller's list.
    this.spans = (List<AnnotatedString.Range<? extends AnnotatedString.Annotation>>) (List) spans;
    this.placeholders = placeholders;
    this.fontFamilyResolver = fontFamilyResolver;
    this.density = density;
    this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG, density.getDensity());
    // Both must hold: the style is eligible and FallbackStatus currently holds true.
    this.needsFallbackTypeface = TextLayoutUtils.isFallbackEligible(textStyle)
          && ((Boolean) FallbackStatus.instance.state().getValue()).booleanValue();
    this.fontStyleFlags = TextLayoutUtils.resolveTextFlags(textStyle.getTextDirection(), textStyle.getLocaleList());
    // The lambda captures this, so typeface lookups made inside applySpanStyle and
    // CharSequenceBuilder.build can update cachedTypeface before the constructor finishes.
    QuadFunction<FontFamilyResolver, FontWeight, FontStyle, FontSynthesis, Typeface> typefaceResolver =
        (fr, fw, fs, fsy) -> resolveTypeface(this, fr, fw, fs, fsy);
    PaintStyling.applyPaintOption(textPaint, textStyle.getPaintOption());
    // The last argument tells applySpanStyle whether any supplied span already carries a
    // SpanStyle.
    SpanStyle ifcn =
        PaintStyling.applySpanStyle(
            /* paint = */ textPaint,
            /* style = */ textStyle.toSpanStyle(),
            /* resolveTypeface = */ typefaceResolver,
            /* density = */ density,
            spans.stream().anyMatch(rng -> rng.getItem() instanceof SpanStyle));
    // A non-null style is prepended as a span covering the whole text.
    List effectiveSpans = this.spans;
    if (ifcn != null) {
      // With two spans, for example, count is 3: index 0 holds the new span over 0 to
      // text.length(), and indexes 1 and 2 hold the original spans 0 and 1.
      int count = this.spans.size() + 1;
      ArrayList merged = new ArrayList<>(count);
      for (int index = 0; index < count; index++) {
        merged.add(index == 0
            ? new AnnotatedString.Range(ifcn, 0, this.text.length())
            : this.spans.get(index - 1));
      }
      effectiveSpans = merged;
    }
    // Uses the paint's text size after styling, so any size the style put on the paint is
    // included.
    this.paragraphText = CharSequenceBuilder.build(
        text,
        textPaint.getTextSize(),
        textStyle,
        effectiveSpans,
        placeholders,
        this.density,
        typefaceResolver,
        needsFallbackTypeface);
    this.paragraph = new Paragraph(paragraphText, textPaint, fontStyleFlags);
  }

  public static Typeface resolveTypeface(StyledTextLayout self,
                                         FontFamilyResolver fontFamilyResolver,
                                         FontWeight fontWeight,
                                         FontStyle fontStyle,
                                         FontSynthesis fontSynthesis) {
    // Font style and synthesis are passed as their raw values; the fontFamilyResolver parameter is
    // the family being resolved, while self.fontFamilyResolver does the resolving.
    StateValue<Object> result = self.fontFamilyResolver.resolve(fontFamilyResolver, fontWeight, fontStyle.getValue(), fontSynthesis.getValue());
    // A settled result is returned directly without touching the cache; any other result is pushed
    // onto cachedTypeface and its current typeface is used.
    if (!(result instanceof FontLoadResult.Settled)) {
      self.cachedTypeface = new TypefaceResult(result, self.cachedTypeface);
      return self.cachedTypeface.getTypeface();
    }
    return (Typeface) ((FontLoadResult.Settled) result).getValue();
  }

  @Override
  public boolean hasFallbackTypeface() {
    TypefaceResult resolver = cachedTypeface;
    // True when the cached chain is stale, or when fallback was not captured at construction but
    // the style is eligible and FallbackStatus now holds true; with no cache, only the second test
    // counts.
    boolean fallback = resolver != null ? resolver.isStale() : false;
    return fallback
           || (
                  !needsFallbackTypeface
                  && TextLayoutUtils.isFallbackEligible(textStyle)
                  && ((Boolean) FallbackStatus.instance.state().getValue()).booleanValue()
	       );
  }

  public int getFontStyleFlags() {
    return fontStyleFlags;
  }

  @Override
  public float getMinIntrinsicWidth() {
    // Both intrinsic widths come straight from the Paragraph built in the constructor.
    return paragraph.minIntrinsicWidth();
  }

  @Override
  public float getMaxIntrinsicWidth() {
    return paragraph.maxIntrinsicWidth();
  }

  public @NotNull List<AnnotatedString.Range<? extends AnnotatedString.Annotation>> getSpans() {
    return spans;
  }

  public @NotNull CharSequence getParagraphText() {
    return paragraphText;
  }

  public @NotNull Density getDensity() {
    return density;
  }

  public @NotNull FontFamilyResolver.Resolver getFontFamilyResolver() {
    return fontFamilyResolver;
  }

  public @NotNull Paragraph getParagraph() {
    return paragraph;
  }

  public @NotNull List<AnnotatedString.Range<Placeholder>> getPlaceholders() {
    return placeholders;
  }

  public @NotNull TextStyle getTextStyle() {
    return textStyle;
  }

  public @NotNull String getText() {
    return text;
  }

  public @NotNull TextPaint getTextPaint() {
    return textPaint;
  }

  public static final int STABILITY = 8;
}
