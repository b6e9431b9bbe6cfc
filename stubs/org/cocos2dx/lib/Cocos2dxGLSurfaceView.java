/*
 * Stands in for cocos2d-x's Cocos2dxGLSurfaceView (org.cocos2dx.lib): the engine's GL view. It has one
 * engine thread ("GLThread") that runs the queued events in order; when the view is first laid out
 * the surface exists, so the renderer is created on that thread and draws its first frame; from then
 * on, while the view is resumed, it draws a frame at each of the display's frames, as GLSurfaceView's
 * continuous render mode does (the display's frame waits for it). Keys, touches, pause and resume reach the engine as its calls.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import host.Sandbox;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    private Cocos2dxRenderer mRenderer;
    private boolean mSurfaceCreated = false;
    private boolean mMultipleTouchEnabled = true;
    private boolean mRendering = false;

    private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!mRendering) {
                return;
            }
            // the display's frame waits (a second at most) for the engine to draw it, so that each
            // frame is drawn in its turn as the clock moves
            FutureTask<Void> drawn = new FutureTask<>(() -> mRenderer.onDrawFrame(null), null);
            queueEvent(drawn);
            try {
                drawn.get(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                Sandbox.failed(e.getCause());
            } catch (TimeoutException e) {
                // a busy engine thread draws it later
            }
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mRenderer = renderer;
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return mRenderer;
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        mMultipleTouchEnabled = enabled;
    }

    @Override
    public void queueEvent(Runnable runnable) {
        sGLThread.execute(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                Sandbox.failed(t);
            }
        });
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        mRenderer.setScreenWidthAndHeight(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mSurfaceCreated && right > left && bottom > top) {
            mSurfaceCreated = true;
            requestFocus();
            queueEvent(() -> {
                mRenderer.onSurfaceCreated(null, null);
                mRenderer.onDrawFrame(null);
            });
            startRendering();
        }
    }

    @Override
    public void onResume() {
        queueEvent(() -> Sandbox.engine("Cocos2dxRenderer.nativeOnResume"));
        if (mSurfaceCreated) {
            startRendering();
        }
    }

    @Override
    public void onPause() {
        queueEvent(() -> Sandbox.engine("Cocos2dxRenderer.nativeOnPause"));
        mRendering = false;
        Choreographer.getInstance().removeFrameCallback(mFrameCallback);
    }

    private void startRendering() {
        if (!mRendering) {
            mRendering = true;
            Choreographer.getInstance().postFrameCallback(mFrameCallback);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyEvent(keyCode, true) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyEvent(keyCode, false) || super.onKeyUp(keyCode, event);
    }

    /** The keys the engine takes: back, menu, the d-pad and enter. */
    private boolean keyEvent(int keyCode, boolean pressed) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                queueEvent(() -> Sandbox.engine("Cocos2dxRenderer.nativeKeyEvent", keyCode, pressed));
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
        if (!mMultipleTouchEnabled && index > 0) {
            return true;
        }
        int id = event.getPointerId(index);
        float x = event.getX(index);
        float y = event.getY(index);
        String call;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                call = "Cocos2dxRenderer.nativeTouchesBegin";
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                call = "Cocos2dxRenderer.nativeTouchesEnd";
                break;
            case MotionEvent.ACTION_MOVE:
                call = "Cocos2dxRenderer.nativeTouchesMove";
                break;
            default:
                call = "Cocos2dxRenderer.nativeTouchesCancel";
        }
        queueEvent(() -> Sandbox.engine(call, id, x, y));
        return true;
    }
}
