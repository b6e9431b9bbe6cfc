/*
 * Builds a 24-by-24 "Filled.Settings" vector image on first use and keeps it in a static field, so
 * later calls return the same object. The path is written as two subpaths on one a2c builder, each
 * closed with c(). The finished path is added to the c28.a builder in one call, and f() then
 * produces the image.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsIconKt {
    /**
     * Null until the first settingsIcon call; after that it holds the built icon, and nothing in
     * this class clears it.
     */
    @Nullable
    public static c28 cachedSettingsIcon;

    public static @NotNull c28 settingsIcon(@NotNull xy7.a $this$settingsIcon) {
        // Fast path: once the icon is cached, no path data is rebuilt and the identical instance
        // is returned.
        c28 iconImageVector = cachedSettingsIcon;
        if (iconImageVector != null) {
            iconImageVector.getClass();
            return iconImageVector;
        }
        // Width and height pass through ix4.h, while the viewport takes the raw 24.0f values, so
        // the path coordinates below lie within 0 to 24.
        c28.a builder = new c28.a(
                "Filled.Settings", ix4.h(24.0f), ix4.h(24.0f), 24.0f,
                24.0f, 0L, 0, 96, null
        );
        // Fill type, a solid fill from jh2.b.a(), stroke cap and stroke join are all read before
        // the path is built and then passed to the single path call at the end.
        int fillType = gyh.c();
        pjf fill = new pjf(jh2.b.a(), null);
        int strokeCap = n0g.b.a();
        int strokeJoin = o0g.b.a();
        a2c data = new a2c();
        // The outer outline starts here, and its commands run in order until c() closes it;
        // reordering any call changes the shape.
        data.k(19.14f, 12.94f);
        data.e(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f);
        data.e(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f);
        data.j(2.03f, -1.58f);
        data.e(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f);
        data.j(-1.92f, -3.32f);
        data.e(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f);
        data.j(-2.39f, 0.96f);
        data.e(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f);
        data.i(14.4f, 2.81f);
        data.e(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f);
        data.h(-3.84f);
        data.e(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f);
        data.i(9.25f, 5.35f);
        data.d(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f);
        data.i(5.24f, 5.33f);
        data.e(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f);
        data.i(2.74f, 8.87f);
        data.d(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f);
        data.j(2.03f, 1.58f);
        data.d(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f);
        data.p(0.02f, 0.64f, 0.07f, 0.94f);
        data.j(-2.03f, 1.58f);
        data.e(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f);
        data.j(1.92f, 3.32f);
        data.e(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f);
        data.j(2.39f, -0.96f);
        data.e(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f);
        data.j(0.36f, 2.54f);
        data.e(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f);
        data.h(3.84f);
        data.e(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f);
        data.j(0.36f, -2.54f);
        data.e(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f);
        data.j(2.39f, 0.96f);
        data.e(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f);
        data.j(1.92f, -3.32f);
        data.e(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f);
        data.i(19.14f, 12.94f);
        data.c();
        // A second subpath starts at its own absolute point and is closed separately; it is drawn
        // under the same fill type as the outline.
        data.k(12.0f, 15.6f);
        data.e(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f);
        data.p(1.62f, -3.6f, 3.6f, -3.6f);
        data.p(3.6f, 1.62f, 3.6f, 3.6f);
        data.o(13.98f, 15.6f, 12.0f, 15.6f);
        data.c();
        // The whole path is added with fill alpha and stroke alpha of 1.0f, then f() produces the
        // c28.
        c28 icon = c28.a.d(builder, data.f(), fillType, "", fill, 1.0f, null, 1.0f, 1.0f, strokeCap, strokeJoin, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).f();
        // Stored before returning, so the next call takes the fast path.
        cachedSettingsIcon = icon;
        icon.getClass();
        return icon;
    }
}
