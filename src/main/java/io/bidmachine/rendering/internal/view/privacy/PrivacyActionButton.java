/*
 * Builds a flat button with left-aligned text and an optional tinted icon on the right. The
 * constructor converts every size from dp to pixels and sets the padding, background and colours
 * from resources. setActionIcon passes bitmap icons through fitIconToSize, which scales them to
 * fit a 24 dp box, then tints the icon and attaches it.
 */
package io.bidmachine.rendering.internal.view.privacy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;

import io.bidmachine.rendering.R;
import io.bidmachine.util.UtilsKt;

import org.jetbrains.annotations.Nullable;

public final class PrivacyActionButton extends Button {

    public PrivacyActionButton(Context context) {
        super(context);
        setAllCaps(false);
        setMinHeight(UtilsKt.dpToPx(context, 40));
        // Clears the theme's minimum width so the button can be as narrow as its content.
        setMinWidth(0);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);
        // Zero elevation and a null state list animator remove the shadow and the lift when the
        // button is pressed.
        setElevation(0);
        setStateListAnimator(null);

        int horizontalPadding = UtilsKt.dpToPx(context, 24);
        int verticalPadding = UtilsKt.dpToPx(context, 10);
        int drawablePadding = UtilsKt.dpToPx(context, 8);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setCompoundDrawablePadding(drawablePadding);
        setBackgroundResource(R.drawable.privacy_button_background);
        setTextColor(UtilsKt.getColorCompat(context, R.color.privacy_button_text));
    }

    /**
     * Only BitmapDrawables are resized; any other drawable is returned unchanged. A bitmap already
     * 24 dp square is also returned as it is.
     */
    public final Drawable fitIconToSize(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return drawable;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        int dimension = UtilsKt.dpToPx(getContext(), 24);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == dimension && height == dimension) {
            return drawable;
        }
        // The smaller ratio makes the longer side exactly 24 dp and keeps the aspect ratio, and it
        // can scale up as well as down. At density 1, a 48x24 bitmap gives min(0.5, 1) = 0.5 and
        // becomes 24x12; a 12x12 bitmap gives 2 and becomes 24x24.
        float ratio = Math.min((float) dimension / width, (float) dimension / height);
        Resources resources = getContext().getResources();
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * ratio), (int) (height * ratio), true);
        return new BitmapDrawable(resources, bitmap);
    }

    public final void setActionIcon(@Nullable Drawable drawable) {
        int tintColor = UtilsKt.getColorCompat(getContext(), R.color.privacy_button_icon);
        if (drawable != null) {
            // mutate() makes the drawable keep its own state, so the tint does not spread to other
            // users of the same drawable.
            drawable = fitIconToSize(drawable).mutate();
            drawable.setTint(tintColor);
        }
        // A null drawable clears the icon.
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
