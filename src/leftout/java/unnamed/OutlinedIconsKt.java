/*
 * Builds the outlined add-circle icon as a 24 by 24 vector on the first request and caches it in a
 * static field, so later calls return the same instance. The single path draws a circle of radius
 * 10 centred at (12,12), then a plus sign traced as one closed polygon.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OutlinedIconsKt {
    @Nullable
    public static IconImageVector addCircleCache;

    @NotNull
    public static final IconImageVector getAddCircle(@NotNull IconScope.Outlined $this$AddCircle) {
        // No lock guards the cache, so concurrent first calls may each build an icon, and the last
        // stored one remains.
        IconImageVector cached = addCircleCache;
        if (cached != null) {
            return cached;
        } else {
            // The 24dp size matches the 24 by 24 viewport, so one path unit maps to one dp.
            IconImageVector.Builder builder = new IconImageVector.Builder("Outlined.AddCircle", Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, 96, null);
            int fillType = VectorDefaults.defaultFillType();
            SolidBrush fill = new SolidBrush(ColorPalette.Companion.defaultColor(), null);
            int strokeCap = StrokeCap.Companion.defaultCap();
            int strokeJoin = StrokeJoin.Companion.defaultJoin();
            PathBuilder pathBuilder = new PathBuilder();
            // Circle starts at the top (12,2), curves to the left edge (2,12), then reflective
            // curves reach the bottom (12,22), the right (22,12) and back to the top.
            pathBuilder.moveTo(12.0F, 2.0F);
            pathBuilder.curveTo(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
            pathBuilder.reflectiveCurveToRelative(4.48F, 10.0F, 10.0F, 10.0F);
            pathBuilder.reflectiveCurveToRelative(10.0F, -4.48F, 10.0F, -10.0F);
            pathBuilder.reflectiveCurveTo(17.52F, 2.0F, 12.0F, 2.0F);
            pathBuilder.close();
            // Plus sign, traced from (17,13): each arm is 2 wide, spanning x and y 7 to 17, and it
            // returns to (17,13) via the top arm's right side.
            pathBuilder.moveTo(17.0F, 13.0F);
            pathBuilder.horizontalLineToRelative(-4.0F);
            pathBuilder.verticalLineToRelative(4.0F);
            pathBuilder.horizontalLineToRelative(-2.0F);
            pathBuilder.verticalLineToRelative(-4.0F);
            pathBuilder.lineTo(7.0F, 13.0F);
            pathBuilder.verticalLineToRelative(-2.0F);
            pathBuilder.horizontalLineToRelative(4.0F);
            pathBuilder.lineTo(11.0F, 7.0F);
            pathBuilder.horizontalLineToRelative(2.0F);
            pathBuilder.verticalLineToRelative(4.0F);
            pathBuilder.horizontalLineToRelative(4.0F);
            pathBuilder.verticalLineToRelative(2.0F);
            pathBuilder.close();
            // Mask 14336 leaves the last three path arguments at their defaults.
            IconImageVector icon = IconImageVector.Builder.addPathWithDefaults(builder, pathBuilder.getNodes(), fillType, "", fill, 1.0F, null, 1.0F, 1.0F, strokeCap, strokeJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null).build();
            // Stored only after build succeeds, so a failure leaves the cache empty for the next
            // call.
            addCircleCache = icon;
            return icon;
        }
    }
}
