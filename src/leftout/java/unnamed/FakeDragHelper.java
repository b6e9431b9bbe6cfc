/*
 * Drives a programmatic drag of a ViewPager2 through its RecyclerView. beginFakeDrag must come
 * first: it zeroes the distance counters, prepares the velocity tracker and records a down event.
 * fakeDragBy then scrolls by whole pixels and records move events, and endFakeDrag turns the
 * tracked velocity into a fling. Both of these return false unless scrollEventAdapter.isFakeDragging() returns
 * true.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 负责 ViewPager2 模拟拖动逻辑的辅助类
 */
public final class FakeDragHelper
{
    public final ViewPager2 viewPager;
    public final androidx.viewpager2.widget.ScrollEventAdapter scrollEventAdapter;
    public final RecyclerView recyclerView;
    public VelocityTracker velocityTracker;
    public int maxFlingVelocity;
    /**
     * Running sum of the negated offsets passed to fakeDragBy, kept as a float so fractions are
     * not lost.
     */
    public float requestedDragDistance;
    /**
     * Whole pixels already scrolled; each scroll is the rounded gap between the requested distance
     * and this value.
     */
    public int actualDraggedDistance;
    public long fakeDragBeginTime;
    
    public FakeDragHelper(final ViewPager2 viewPager, final androidx.viewpager2.widget.ScrollEventAdapter scrollEventAdapter, final RecyclerView recyclerView) {
        this.viewPager = viewPager;
        this.scrollEventAdapter = scrollEventAdapter;
        this.recyclerView = recyclerView;
    }
    
    public final void addFakeMotionEvent(final long time, final int action, final float x, final float y) {
        // Every event uses fakeDragBeginTime as its down time, so the tracker sees one gesture;
        // the event is recycled once it has been added.
        final MotionEvent event = MotionEvent.obtain(this.fakeDragBeginTime, time, action, x, y, 0);
        this.velocityTracker.addMovement(event);
        event.recycle();
    }
    
    @FakeDragApi
    public boolean beginFakeDrag() {
        if (this.scrollEventAdapter.isDragging()) {
            return false;
        }
        this.actualDraggedDistance = 0;
        this.requestedDragDistance = 0.0f;
        this.fakeDragBeginTime = SystemClock.uptimeMillis();
        this.initVelocityTracker();
        this.scrollEventAdapter.notifyBeginFakeDrag();
        if (!this.scrollEventAdapter.isIdle()) {
            this.recyclerView.stopScroll();
        }
        this.addFakeMotionEvent(this.fakeDragBeginTime, 0, 0.0f, 0.0f);
        return true;
    }
    
    @FakeDragApi
    public boolean endFakeDrag() {
        if (!this.scrollEventAdapter.isFakeDragging()) {
            return false;
        }
        this.scrollEventAdapter.notifyEndFakeDrag();
        final VelocityTracker tracker = this.velocityTracker;
        // Units of 1000 give pixels per second, capped at the scaled maximum fling velocity.
        tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
        final int xVelocity = (int)tracker.getXVelocity();
        final int yVelocity = (int)tracker.getYVelocity();
        // fling returns false when it starts no fling, and the pager's snapToPage() is called instead.
        if (!this.recyclerView.fling(xVelocity, yVelocity)) {
            this.viewPager.snapToPage();
        }
        return true;
    }
    
    @FakeDragApi
    public boolean fakeDragBy(float offset) {
        if (!this.scrollEventAdapter.isFakeDragging()) {
            return false;
        }
        // Example with offset 0.4 twice: requested becomes -0.4 and then -0.8; the deltas are
        // round(-0.4)=0 and then round(-0.8)=-1, so actual ends at -1 and no fraction is dropped.
        offset = this.requestedDragDistance - offset;
        this.requestedDragDistance = offset;
        int scrollX;
        final int delta = scrollX = Math.round(offset - this.actualDraggedDistance);
        this.actualDraggedDistance += delta;
        final long uptimeMillis = SystemClock.uptimeMillis();
        int horizontal;
        // Orientation 0 is ViewPager2's horizontal orientation; the delta goes to the matching
        // axis and the other axis gets zero.
        if (this.viewPager.getOrientation() == 0) {
            horizontal = 1;
        }
        else {
            horizontal = 0;
        }
        if (horizontal != 0) {
            scrollX = delta;
        }
        else {
            scrollX = 0;
        }
        int scrollY;
        if (horizontal != 0) {
            scrollY = 0;
        }
        else {
            scrollY = delta;
        }
        float eventX;
        if (horizontal != 0) {
            eventX = this.requestedDragDistance;
        }
        else {
            eventX = 0.0f;
        }
        float eventY;
        if (horizontal != 0) {
            eventY = 0.0f;
        }
        else {
            eventY = this.requestedDragDistance;
        }
        this.recyclerView.scrollBy(scrollX, scrollY);
        // Action 2 is ACTION_MOVE, and its coordinate is the total requested distance, so the
        // tracker sees the cumulative position.
        this.addFakeMotionEvent(uptimeMillis, 2, eventX, eventY);
        return true;
    }
    
    public boolean isFakeDragging() {
        return this.scrollEventAdapter.isFakeDragging();
    }
    
    public final void initVelocityTracker() {
        final VelocityTracker tracker = this.velocityTracker;
        if (tracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
            // This is read only when the tracker is first created; later begins only clear the
            // tracker.
            this.maxFlingVelocity = ViewConfiguration.get(this.viewPager.getContext()).getScaledMaximumFlingVelocity();
        }
        else {
            tracker.clear();
        }
    }
}
