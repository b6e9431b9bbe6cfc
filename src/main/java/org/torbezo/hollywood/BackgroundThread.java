package org.torbezo.hollywood;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;

/**
 * A worker thread with its own looper. The latch is counted down once the looper is ready, and
 * getHandler returns null until then.
 */
public class BackgroundThread extends HandlerThread {

    private final CountDownLatch mReadyLatch;
    private volatile Handler mHandler = null;

    public BackgroundThread(String name, CountDownLatch readyLatch) {
        super(name);
        mReadyLatch = readyLatch;
    }

    @Override
    protected void onLooperPrepared() {
        mHandler = new Handler(getLooper());
        mReadyLatch.countDown();
    }

    public Handler getHandler() {
        return mHandler;
    }
}
