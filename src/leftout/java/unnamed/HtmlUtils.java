/*
 * Static entry points for converting between HTML text and Spanned that pass straight through to
 * HtmlConverter, plus $default variants that fill in omitted arguments before making the same
 * call.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HtmlUtils {
    @NotNull
    public static final Spanned fromHtml(@NotNull String str, int i, @Nullable Html.ImageGetter imageGetter, @Nullable Html.TagHandler tagHandler) {
        return HtmlConverter.fromHtml(str, i, imageGetter, tagHandler);
    }

    @NotNull
    public static final String toHtml(@NotNull Spanned spanned, int i) {
        return HtmlConverter.toHtml(spanned, i);
    }

    /**
     * Each set bit of mask marks an argument the caller left out: bit 1 resets i to 0, bit 2
     * clears the image getter and bit 4 clears the tag handler. For example, mask 6 keeps i but
     * clears both handlers, and marker is never read.
     */
    public static Spanned fromHtml$default(String str, int i, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, int mask, Object marker) {
        if ((mask & 1) != 0) {
            i = 0;
        }
        if ((mask & 2) != 0) {
            imageGetter = null;
        }
        if ((mask & 4) != 0) {
            tagHandler = null;
        }
        return HtmlConverter.fromHtml(str, i, imageGetter, tagHandler);
    }

    /**
     * Only bit 1 of mask is checked, and it resets i to 0, so mask 0 passes i through unchanged.
     */
    public static String toHtml$default(Spanned spanned, int i, int mask, Object marker) {
        if ((mask & 1) != 0) {
            i = 0;
        }
        return HtmlConverter.toHtml(spanned, i);
    }
}
