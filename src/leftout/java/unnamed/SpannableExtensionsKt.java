/*
 * Small helpers on Android Spannable text that remove every span, attach a span over a range given
 * as indices or as a SpanRange, or turn any CharSequence into a Spannable.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;

import org.jetbrains.annotations.NotNull;

public final class SpannableExtensionsKt {
    public static final void clearSpans(@NotNull Spannable $this$clearSpans) {
        // Gathers all spans over the whole text into an array before removing any, so removal
        // never disturbs the collection being looped over.
        Object[] spans = $this$clearSpans.getSpans(0, $this$clearSpans.length(), Object.class);

        for (Object span : spans) {
            $this$clearSpans.removeSpan(span);
        }

    }

    // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
    public static final void applySpan(@NotNull Spannable $this$applySpan, int start, int end, @NotNull Object span) {
        $this$applySpan.setSpan(span, start, end, 17);
    }

    public static final void applySpanTo(@NotNull Spannable $this$applySpanTo, @NotNull SpanRange range, @NotNull Object span) {
        // Same flag as applySpan, with the bounds taken from the range's start and end.
        $this$applySpanTo.setSpan(span, range.getStart(), range.getEnd(), 17);
    }

    @NotNull
    public static final Spannable toSpannable(@NotNull CharSequence $this$toSpannable) {
        // SpannableString.valueOf returns the argument itself when it is already a
        // SpannableString, otherwise a new copy.
        return SpannableString.valueOf($this$toSpannable);
    }
}
