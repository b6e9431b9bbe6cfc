/*
 * Extends the Cocos2d-x renderer so that Garlador is told when the render thread's GL surface is
 * created and when each frame has finished drawing. Both calls run after the base class work.
 */
package org.torbezo.hollywood.cocosextension;

import co.garlador.garlador.Garlador;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class GarladorRenderer extends Cocos2dxRenderer {

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        Garlador.notifyRenderComplete();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        Garlador.initRenderThread();
    }
}
