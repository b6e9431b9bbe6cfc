/*
 * Stands in for the engine's Cocos2dxRenderer (org.cocos2dx.lib), with its non-stock statics: the
 * engine-init gate that engine init waits on, the GL event listener that hears each startup phase
 * with its time, and the cold-init policy that decides whether a placeholder frame comes first.
 * Engine init and the first frame are printed as the engine's calls; the frames after the first, one
 * each display frame, are drawn unprinted.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import host.Sandbox;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {

    public interface GLEventListener {
        void onGLEvent(String event, long deltaMs);
    }

    public interface ColdInitPolicy {
        boolean presentFrameBeforeColdInit();
    }

    private static Runnable sEngineInitGate;
    private static GLEventListener sGLEventListener;
    private static ColdInitPolicy sColdInitPolicy;

    private int mScreenWidth;
    private int mScreenHeight;
    private long mSurfaceCreatedTime;
    private boolean mFirstFrameDrawn = false;

    public static void setEngineInitGate(Runnable gate) {
        sEngineInitGate = gate;
    }

    public static void setGLEventListener(GLEventListener listener) {
        sGLEventListener = listener;
    }

    public static void setColdInitPolicy(ColdInitPolicy policy) {
        sColdInitPolicy = policy;
    }

    public void setScreenWidthAndHeight(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    private void glEvent(String event) {
        if (sGLEventListener != null) {
            sGLEventListener.onGLEvent(event, SystemClock.uptimeMillis() - mSurfaceCreatedTime);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mSurfaceCreatedTime = SystemClock.uptimeMillis();
        glEvent("surface_created");
        if (sColdInitPolicy != null && sColdInitPolicy.presentFrameBeforeColdInit()) {
            glEvent("placeholder_frame");
        }
        glEvent("init_cold_start");
        if (sEngineInitGate != null) {
            sEngineInitGate.run();
        }
        Sandbox.engine("Cocos2dxRenderer.nativeInit", mScreenWidth, mScreenHeight);
        glEvent("init_cold_done");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Sandbox.engine("Cocos2dxRenderer.nativeOnSurfaceChanged", width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!mFirstFrameDrawn) {
            Sandbox.engine("Cocos2dxRenderer.nativeRender");
            mFirstFrameDrawn = true;
            glEvent("first_frame");
        }
    }
}
