/*
 * Decodes compressed audio frames on a dedicated thread and plays the resulting PCM. The
 * constructor builds a MediaCodec decoder and a streaming 16-bit PCM AudioTrack from the given
 * format, then starts the thread. Each pass of run moves one queued frame into the codec and one
 * decoded buffer into the track. After kill ends the loop, run releases the codec and the track;
 * the producer owns and fills the queue, and this class only takes from it.
 */
package com.obtavel.android.sdk.internal.mediastream;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioDecoder extends Thread {
    /**
     * Stays STOPPED only until the constructor runs. It is RUNNING while the loop may continue,
     * and KILLED once setup, decoding or kill ends it; owners read it through getStatus.
     */
    private Status status = Status.STOPPED;
    private LinkedBlockingQueue<ByteBuffer> inputQueue;
    public MediaCodec decoder;
    private AudioTrack audioTrack;

    public AudioDecoder(MediaFormat format, LinkedBlockingQueue<ByteBuffer> queue) {
        inputQueue = queue;
        try {
            // A count of 1 gives mono; every other count is played as stereo.
            int channelConfig = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int bufferSize = AudioTrack.getMinBufferSize(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            // Set before any setup step so that a failure in a later step leaves KILLED and the
            // thread is never started.
            status = Status.RUNNING;
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, format.getInteger(MediaFormat.KEY_SAMPLE_RATE), channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            decoder.configure(format, null, null, 0);
            decoder.start();
            audioTrack.play();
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
                    // Blocks until a frame arrives, so output is drained again only once more
                    // input comes in.
                    ByteBuffer buffer = inputQueue.take();
                    ((Buffer) decoder.getInputBuffers()[inputBufferIndex]).clear();
                    decoder.getInputBuffers()[inputBufferIndex].put(buffer);
                    decoder.queueInputBuffer(inputBufferIndex, 0, buffer.array().length, 0, 0);
                }
                int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 100);
                if (outputBufferIndex >= 0) {
                    // Copies the decoded PCM and returns the codec buffer before writing, so a
                    // blocking stream-mode write to the track does not hold the codec's buffer.
                    byte[] pcmData = new byte[bufferInfo.size];
                    decoder.getOutputBuffers()[outputBufferIndex].get(pcmData);
                    decoder.releaseOutputBuffer(outputBufferIndex, false);
                    audioTrack.write(pcmData, 0, pcmData.length);
                }
            } catch (Exception ex) {
                status = Status.KILLED;
            }
        }
        // Each teardown call has its own try so that a failure in stop or flush does not skip
        // releasing the codec and the track.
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
        try {
            audioTrack.stop();
        } catch (Exception ignored) {

        }
        audioTrack.release();
    }

    public Status getStatus() {
        return status;
    }

    public void kill() {
        status = Status.KILLED;
        // Wakes the thread if it waits on an empty queue, so it stops and releases the decoder.
        interrupt();
    }

    public static enum Status {
        STOPPED, RUNNING, KILLED
    }
}
