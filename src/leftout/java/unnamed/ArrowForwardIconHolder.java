/*
 * Builds a filled forward-arrow vector icon on the first request and caches it in a static field,
 * so later calls return the same object.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArrowForwardIconHolder {

    @NotNull
    public static final IconImageVector getArrowForward(@NotNull IconScope.IconScopeBuilder $this$ArrowForward) {
        IconImageVector cached = cachedArrowForward;
        if (cached != null) {
            return cached;
        }
        // A 24 by 24 dp size over a 24 by 24 viewport, so path coordinates map one to one onto dp.
        IconImageVector.ImageVectorBuilder builder = new IconImageVector.ImageVectorBuilder("Filled.ArrowForward",
                Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, 96, null);
        int fillType = ComposeUtils.defaultFillType();
        SolidBrush fillBrush = new SolidBrush(ColorPalette.Companion.defaultColor(), null);
        int strokeCap = StrokeCap.Companion.defaultCap();
        int strokeJoin = StrokeJoin.Companion.defaultJoin();
        PathBuilder pathBuilder = new PathBuilder();
        // Traces the outline from the head's top at (12,4) down to the shaft's top edge at y 11,
        // back to x 4, down 2 to y 13, out to x 16.17, down to the head's bottom at (12,20), then
        // up by 8,-8 to the tip at (20,12).
        pathBuilder.moveTo(12.0F, 4.0F);
        pathBuilder.lineToRelative(-1.41F, 1.41F);
        pathBuilder.lineTo(16.17F, 11.0F);
        pathBuilder.horizontalLineTo(4.0F);
        pathBuilder.verticalLineToRelative(2.0F);
        pathBuilder.horizontalLineToRelative(12.17F);
        pathBuilder.lineToRelative(-5.58F, 5.59F);
        pathBuilder.lineTo(12.0F, 20.0F);
        pathBuilder.lineToRelative(8.0F, -8.0F);
        pathBuilder.close();
        IconImageVector arrowForward = IconImageVector.ImageVectorBuilder
                .addPathWithDefaults(builder, pathBuilder.getNodes(), fillType, "", fillBrush, 1.0F, null, 1.0F, 1.0F,
                        strokeCap, strokeJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null)
                .build();
        cachedArrowForward = arrowForward;
        return arrowForward;
    }

    @Nullable
    public static IconImageVector cachedArrowForward;
}
