/*
 * Decodes a queue of compressed video buffers on a dedicated thread and renders each decoded frame
 * straight to the given Surface. The constructor configures and starts the MediaCodec, then starts
 * the thread. Each pass of run feeds one queued buffer and releases one output buffer to the
 * surface, until kill or an error sets KILLED; the codec is then stopped and released. getFormat
 * exposes the codec's output format, which the owner uses for layout.
 */
package com.obtavel.android.sdk.internal.mediastream;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoDecoder extends Thread {
    private Status status = Status.STOPPED;
    private LinkedBlockingQueue<ByteBuffer> inputQueue;
    public MediaCodec decoder;

    public VideoDecoder(MediaFormat format, Surface surface, LinkedBlockingQueue<ByteBuffer> queue) {
        inputQueue = queue;
        try {
            // Set first so that any failure during setup leaves KILLED and no thread is started.
            status = Status.RUNNING;
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // Scales each frame to fill the surface; keeping the aspect ratio is left to the
            // view's size.
            decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            decoder.configure(format, surface, null, 0);
            decoder.start();
            start();
        } catch (Exception ex) {
            status = Status.KILLED;
        }
    }

    public void run() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (status == Status.RUNNING) {
            try {
                int inputBufferIndex = decoder.dequeueInputBuffer(100);
                if (inputBufferIndex >= 0) {
                    // Blocks until a buffer arrives. The whole backing array is queued as one
                    // input with presentation time 0.
                    ByteBuffer buffer = inputQueue.take();
                    ((Buffer) decoder.getInputBuffers()[inputBufferIndex]).clear();
                    decoder.getInputBuffers()[inputBufferIndex].put(buffer);
                    decoder.queueInputBuffer(inputBufferIndex, 0, buffer.array().length, 0, 0);
                }
                int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 100);
                if (outputBufferIndex >= 0) {
                    // true renders the buffer to the surface as it is released.
                    decoder.releaseOutputBuffer(outputBufferIndex, true);
                }
            } catch (Exception ex) {
                status = Status.KILLED;
            }
        }
        // Separate try blocks let a failing stop or flush still reach release.
        try {
            decoder.stop();
        } catch (Exception ignored) {

        }
        try {
            decoder.flush();
        } catch (Exception ignored) {

        }
        try {
            decoder.release();
        } catch (Exception ignored) {

        }
    }

    public Status getStatus() {
        return status;
    }

    public void kill() {
        status = Status.KILLED;
        // Wakes the thread if it waits on an empty queue, so it stops and releases the decoder.
        interrupt();
    }

    public MediaFormat getFormat() {
        MediaFormat format = null;
        // Returns null when the query throws, for instance if the codec was never created or is no
        // longer running.
        try {
            format = decoder.getOutputFormat();
        } catch (Exception ignored) {

        }
        return format;
    }

    public static enum Status {
        STOPPED, RUNNING, KILLED
    }
}
