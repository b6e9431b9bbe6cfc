/*
 * Stands in for cocos2d-x's Cocos2dxActivity (org.cocos2dx.lib): the activity that hosts the engine.
 * onCreate makes the engine's GL view through the onCreateView hook (with the engine's renderer, unless
 * the hook gave the view the game's own) and shows it; runOnGLThread hands
 * a task to the engine thread; pause and resume reach the engine through the GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {

    private static Context sContext = null;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLSurfaceView = onCreateView();
        if (mGLSurfaceView.getCocos2dxRenderer() == null) {
            mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        }
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(mGLSurfaceView);
        setContentView(frameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}
