/*
 * Adapts an n4j view to the uvi base class. Base callbacks are mapped to n4j calls, and x()
 * returns the view. The view's listener forwards its event to t().a(). a(String) sets a duration
 * from the given text and then calls p() on the view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Objects;

public final class DurationPlayerView extends uvi {
    public final n4j playerView;

    /**
     * Every argument except contentTypeResolver must be non-null; requireNonNull throws before the
     * base constructor runs.
     */
    public DurationPlayerView(Context context, Object contentId, pnd contentSize, af scheduler, x8j pool,
                              kyi restrictionManager,
                              cwi contentTypeResolver) {
        super(
                (Context) Objects.requireNonNull(context),
                Objects.requireNonNull(contentId),
                (pnd) Objects.requireNonNull(contentSize),
                (af) Objects.requireNonNull(scheduler),
                (x8j) Objects.requireNonNull(pool),
                (kyi) Objects.requireNonNull(restrictionManager),
                contentTypeResolver
        );
        this.playerView = new n4j(context);
        // The listener is attached once here, so for the life of this instance the view's events
        // reach t().
        this.playerView.setListener(new PlayerEventListener());
    }

    @Override
    public View x() {
        return playerView;
    }

    @Override
    public void N(boolean play) {
        // true calls o() on the view and false calls m().
        if (play) {
            this.playerView.o();
        } else {
            this.playerView.m();
        }

    }

    @Override
    public void A() {
        this.playerView.i();
    }

    /**
     * The base E runs before i(false), and F mirrors this by calling i(true) before the base F.
     */
    @Override
    public void E() {
        super.E();
        this.i(false);
    }

    @Override
    public void F() {
        this.i(true);
        super.F();
    }

    /**
     * Registers this instance through S().f before z() runs.
     */
    @Override
    public void a() {
        this.S().f(this);
        this.z();
    }

    @Override
    public void a(String duration) {
        // When kuh.y0 returns null, the message is logged and the view is left untouched.
        final Long seconds = kuh.y0(duration, null, 1, null);
        if (seconds == null) {
            mpk.c("Can't obtain time to start (" + duration + ")");
            return;
        }

        // The value goes to setDurationMs unchanged, with no unit conversion, and p() is called
        // only after the duration is set.
        playerView.setDurationMs(seconds);
        playerView.p();
    }

    public final class PlayerEventListener implements n4j.d {
        @Override
        public void a() {
            t().a();
        }
    }
}
