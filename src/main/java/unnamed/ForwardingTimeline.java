/*
 * Wraps another Timeline and answers every overridden query by calling the same
 * method on it with the arguments unchanged. A subclass can therefore override only the calls
 * whose results it needs to change, and every other call follows the wrapped instance. The wrapped
 * object is set once at construction and is shared by every call.
 */
package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.common.util.UnstableApi;

@UnstableApi
public abstract class ForwardingTimeline extends Timeline {
    /**
     * Public and final, so subclasses read it directly to reach the values they adjust, and it is
     * never reassigned after the constructor.
     */
    public final Timeline timeline;

    public ForwardingTimeline(Timeline timeline) {
        // No null check is made here, so a null argument fails only later, at the first delegated
        // call.
        this.timeline = timeline;
    }

    @Override // Timeline
    public int getFirstWindowIndex(boolean flag) {
        return this.timeline.getFirstWindowIndex(flag);
    }

    @Override // Timeline
    public int getIndexOfPeriod(Object key) {
        return this.timeline.getIndexOfPeriod(key);
    }

    @Override // Timeline
    public int getLastWindowIndex(boolean flag) {
        return this.timeline.getLastWindowIndex(flag);
    }

    @Override // Timeline
    public int getNextWindowIndex(int index, int mode, boolean flag) {
        return this.timeline.getNextWindowIndex(index, mode, flag);
    }

    @Override // Timeline
    public Timeline.Period getPeriod(int index, Timeline.Period period, boolean flag) {
        return this.timeline.getPeriod(index, period, flag);
    }

    @Override // Timeline
    public int getPeriodCount() {
        return this.timeline.getPeriodCount();
    }

    @Override // Timeline
    public int getPreviousWindowIndex(int index, int mode, boolean flag) {
        return this.timeline.getPreviousWindowIndex(index, mode, flag);
    }

    @Override // Timeline
    public Object getUidOfPeriod(int index) {
        return this.timeline.getUidOfPeriod(index);
    }

    @Override // Timeline
    public Timeline.Window getWindow(int index, Timeline.Window window, long position) {
        return this.timeline.getWindow(index, window, position);
    }

    @Override // Timeline
    public int getWindowCount() {
        return this.timeline.getWindowCount();
    }
}
