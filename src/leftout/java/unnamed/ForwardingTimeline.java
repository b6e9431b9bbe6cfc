/*
 * Wraps another androidx.media3.common.j and answers every overridden query by calling the same
 * method on it with the arguments unchanged. A subclass can therefore override only the calls
 * whose results it needs to change, and every other call follows the wrapped instance. The wrapped
 * object is set once at construction and is shared by every call.
 */
package unnamed;

@UnstableApi
public abstract class ForwardingTimeline extends androidx.media3.common.j {
    /**
     * Public and final, so subclasses read it directly to reach the values they adjust, and it is
     * never reassigned after the constructor.
     */
    public final androidx.media3.common.j timeline;

    public ForwardingTimeline(androidx.media3.common.j timeline) {
        // No null check is made here, so a null argument fails only later, at the first delegated
        // call.
        this.timeline = timeline;
    }

    @Override // androidx.media3.common.j
    public int e(boolean flag) {
        return this.timeline.e(flag);
    }

    @Override // androidx.media3.common.j
    public int f(Object key) {
        return this.timeline.f(key);
    }

    @Override // androidx.media3.common.j
    public int g(boolean flag) {
        return this.timeline.g(flag);
    }

    @Override // androidx.media3.common.j
    public int i(int index, int mode, boolean flag) {
        return this.timeline.i(index, mode, flag);
    }

    @Override // androidx.media3.common.j
    public androidx.media3.common.j.b k(int index, androidx.media3.common.j.b period, boolean flag) {
        return this.timeline.k(index, period, flag);
    }

    @Override // androidx.media3.common.j
    public int m() {
        return this.timeline.m();
    }

    @Override // androidx.media3.common.j
    public int r(int index, int mode, boolean flag) {
        return this.timeline.r(index, mode, flag);
    }

    @Override // androidx.media3.common.j
    public Object s(int index) {
        return this.timeline.s(index);
    }

    @Override // androidx.media3.common.j
    public androidx.media3.common.j.d u(int index, androidx.media3.common.j.d window, long position) {
        return this.timeline.u(index, window, position);
    }

    @Override // androidx.media3.common.j
    public int v() {
        return this.timeline.v();
    }
}
