package org.torbezo.hollywood.cocosextension;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.torbezo.hollywood.Hollywood;
import org.torbezo.hollywood.gamepad.GamepadBridge;

/**
 * GL surface view that debounces engine resize notifications and routes
 * key, motion, touch and focus events through {@link GamepadBridge}.
 */

public class LandscapeGLSurfaceView extends Cocos2dxGLSurfaceView
{
    /** Delay before applying a resize, in ms. */
    private static final long RESIZE_SETTLE_DELAY_MS = 500L;

    public LandscapeGLSurfaceView(final Context context)
    {
        super(context);
    }

    public LandscapeGLSurfaceView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Last dims pushed to the engine. */
    private int mAppliedWidth;
    private int mAppliedHeight;

    /** Pending debounced resize. */
    private Runnable mPendingResize;
    /**
     * Bound to the main looper, the same thread as onSizeChanged, so the pending runnable and the
     * applied dimensions are only touched there.
     */
    private final Handler mResizeHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
    {
        // Skipped in layout previews, where there is no renderer or engine.
        if (isInEditMode())
        {
            return;
        }

        // Keep the renderer screen dimensions in sync with the view size right away.
        getCocos2dxRenderer().setScreenWidthAndHeight(newWidth, newHeight);

        // The engine itself is only notified once the size has settled.
        scheduleResize(newWidth, newHeight);
    }

    /**
     * Debounce engine-level resize notifications: the engine is notified only
     * after the size has stayed unchanged for {@link #RESIZE_SETTLE_DELAY_MS}.
     */
    private void scheduleResize(final int width, final int height)
    {
        // Zero or negative sizes are ignored entirely and never reach the engine.
        if (width <= 0 || height <= 0)
        {
            return;
        }

        // The first size event is only recorded; later events are debounced.
        if (mAppliedWidth == 0 && mAppliedHeight == 0)
        {
            // A 0x0 applied size marks "not yet set". The first valid size becomes the baseline
            // without notifying the engine.
            mAppliedWidth = width;
            mAppliedHeight = height;
            return;
        }

        if (mPendingResize != null)
        {
            // Each new size cancels the previous pending one, so only the last size within 500 ms
            // is applied. Example: 1920x1080 is applied, 1080x1920 arrives at 0 ms and 1920x1080
            // arrives at 200 ms. At 700 ms the runnable matches the applied size and does nothing.
            mResizeHandler.removeCallbacks(mPendingResize);
        }

        mPendingResize = () -> {
            // Cleared first, so a later scheduleResize does not try to remove a runnable that has
            // already run.
            mPendingResize = null;

            if (width == mAppliedWidth && height == mAppliedHeight)
            {
                return;
            }

            // Updated on the main thread before the GL post, so later comparisons see the new size
            // at once.
            mAppliedWidth = width;
            mAppliedHeight = height;
            Cocos2dxHelper.runOnGLThread(() ->
                    Hollywood.onWindowSizeChanged(width, height));
        };
        mResizeHandler.postDelayed(mPendingResize, RESIZE_SETTLE_DELAY_MS);
    }

    // MARK: Gamepad / controller input routing
    //
    // Events consumed by GamepadBridge stop here; everything else falls
    // through to the engine unchanged.

    @Override
    public boolean onGenericMotionEvent(final MotionEvent event)
    {
        if (GamepadBridge.onGenericMotion(this, event))
        {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // Classify controller key presses first; other keys fall
        // through to super untouched.
        if (GamepadBridge.onKey(this, event))
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
        if (GamepadBridge.onKey(this, event))
        {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // Let the gamepad bridge see the touch, then route it to the engine as usual.
        GamepadBridge.onTouch(this, event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
        // Super handles the focus change before the bridge is told.
        super.onWindowFocusChanged(hasFocus);
        // Tell the gamepad bridge that the window lost focus.
        if (!hasFocus)
        {
            GamepadBridge.onFocusLost(this);
        }
    }

}
