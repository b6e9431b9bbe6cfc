/*
 * Bridges a WebView page to a native H.264/AAC player fed over a WebSocket. The page sends
 * commands as mnstream: URLs, which shouldOverrideUrlLoading parses into open, close, reconnect,
 * position and mute actions; results go back as javascript: calls on an mnstream object. Socket
 * callbacks and timers post their work to the WebView's thread, so the status machine, queues and
 * decoders are changed on that thread. Each binary message restarts the idle timer and goes to
 * render, which routes Annex B video to a TextureView beneath the WebView and ADTS audio to an
 * AudioDecoder. stop tears all of it down and reports the outcome according to status.
 */
package com.obtavel.android.sdk.internal.mediastream;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obtavel.android.sdk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class MediaStream {
    private static final boolean debugLogging = false;
    /**
     * Maps the 4-bit ADTS sampling-frequency index to a rate in Hz. Indices 13 to 15 have no
     * entry, and renderAudio drops frames that use them.
     */
    private static final Map<Integer, Integer> sampleRates = new HashMap<Integer, Integer>();

    static {
        sampleRates.put(0, 96000);
        sampleRates.put(1, 88200);
        sampleRates.put(2, 64000);
        sampleRates.put(3, 48000);
        sampleRates.put(4, 44100);
        sampleRates.put(5, 32000);
        sampleRates.put(6, 24000);
        sampleRates.put(7, 22050);
        sampleRates.put(8, 16000);
        sampleRates.put(9, 12000);
        sampleRates.put(10, 11025);
        sampleRates.put(11, 8000);
        sampleRates.put(12, 7350);
    }

    private WebView webView;
    private String streamUrl;

    private int connectTimeoutMs;
    private int idleTimeoutMs;
    private boolean idleTimedOut;
    private Rect bounds;
    private int rotation;
    private int scaleMode;
    private boolean muted;

    private WebSocketClient webSocket;
    private Timer connectTimer;
    private Timer idleTimer;

    /**
     * Moves from CLOSED to CONNECTING in start, to OPEN on the first message in render, and to
     * CLOSING in close, then back to CLOSED at the end of stop. RECONNECTING survives stop so that
     * the start which reconnect runs next keeps it.
     */
    public StreamStatus status = StreamStatus.CLOSED;

    /**
     * Holds the latest H.264 parameter sets. A new SPS discards the stored PPS, so the format is
     * only built from an SPS followed by its PPS.
     */
    private byte[] sps;
    private byte[] pps;
    private MediaFormat videoFormat;
    private LinkedBlockingQueue<ByteBuffer> videoQueue;
    private VideoDecoder videoDecoder;
    private TextureView textureView;

    private MediaFormat audioFormat;
    private LinkedBlockingQueue<ByteBuffer> audioQueue;
    private AudioDecoder audioDecoder;

    @SuppressLint("SetJavaScriptEnabled")
    public MediaStream(WebView wv) {
        webView = wv;
        webView.getSettings().setJavaScriptEnabled(true);
        // A transparent WebView lets the TextureView, inserted beneath it in the same parent, show
        // through.
        webView.setBackgroundColor(0);
        muted = false;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(webView.getContext().getResources().openRawResource(R.raw.mnstreamjs)));
            // Reads the bundled script line by line and injects it as a javascript: URL. A read
            // failure is ignored and leaves the page without the script.
            StringBuilder sb = new StringBuilder();
            String str;
            while ((str = in.readLine()) != null) {
                sb.append(str + "\n");
            }
            webView.loadUrl("javascript:" + sb.toString());
        } catch (IOException ex) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Any mnstream: URL is consumed (returns true), even for unknown commands. Other schemes
        // and unparsable URLs are left to the WebView.
        if ("mnstream".equals(uri.getScheme())) {
            String command = uri.getHost();
            if (command == null) {
                return true;
            }
            Map<String, String> params = new HashMap<String, String>();
            String query = uri.getRawQuery();
            if (query != null) {
                String[] sections = query.split("&");
                for (String section : sections) {
                    String[] entries = section.split("=");
                    if (entries.length > 0) {
                        String name = Uri.decode(entries[0]);
                        String value = null;
                        if (entries.length > 1) {
                            value = Uri.decode(entries[1]);
                        }
                        params.put(name, value);
                    }
                }
            }

            if (command.equals("open")) {
                // Timeouts arrive as decimal text and are rounded, so ct=2500.6 gives 2501 ms. A
                // value of zero or less disables that timer.
                connectTimeoutMs = Math.round(Float.parseFloat(params.get("ct")));
                idleTimeoutMs = Math.round(Float.parseFloat(params.get("it")));
                String arg = params.get("url");
                if (arg != null) {
                    streamUrl = arg;
                    open();
                }
            } else if (command.equals("close")) {
                close();
            } else if (command.equals("position")) {
                int sx = Math.round(Float.parseFloat(params.get("x")));
                int sy = Math.round(Float.parseFloat(params.get("y")));
                int w = Math.round(Float.parseFloat(params.get("w")));
                int h = Math.round(Float.parseFloat(params.get("h")));
                // Bounds are kept in page units; position scales them by the display density.
                bounds =  new Rect(sx, sy, sx + w, sy + h);
                rotation = Math.round(Float.parseFloat(params.get("uo")));
                scaleMode = Math.round(Float.parseFloat(params.get("vo")));
                position();
            } else if (command.equals("reconnect")) {
                // Unlike open, a missing url keeps the previous one, and the reconnect happens
                // only if some url has been set before.
                connectTimeoutMs = Math.round(Float.parseFloat(params.get("ct")));
                idleTimeoutMs = Math.round(Float.parseFloat(params.get("it")));
                String arg = params.get("url");
                if (arg != null) {
                    streamUrl = arg;
                }
                if (streamUrl != null) {
                    reconnect();
                }
            } else if (command.equals("mute")) {
                // Only the flag changes here. renderAudio reads it on the next audio message.
                muted = false;
            } else if (command.equals("unmute")) {
                muted = true;
            }

            result = true;
        }
        return result;
    }

    public void open() {
        // Starts only from CLOSED, so repeated open commands while connecting or open are ignored.
        if (status == StreamStatus.CLOSED) {
            start();
        }
    }

    public void start() {
        if (status == StreamStatus.CLOSED || status == StreamStatus.RECONNECTING) {
            // Socket callbacks run on the client's own thread. Each one posts to the WebView so
            // that the handlers below run on the WebView's thread.
            webSocket = new WebSocketClient(URI.create(streamUrl)) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    webView.post(new Runnable() {
                        public void run() {
                            onWebSocketOpen();
                        }
                    });
                }

                @Override
                public void onMessage(final String message) {
                }

                @Override
                public void onMessage(final ByteBuffer message) {
                    webView.post(new Runnable() {
                        public void run() {
                            onWebSocketMessage(message.array());
                        }
                    });
                }

                @Override
                public void onError(final Exception exception) {
                    webView.post(new Runnable() {
                        public void run() {
                            onWebSocketError();
                        }
                    });
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // stop clears webSocket before closing the socket. Close events from a socket
                    // that stop shut down, or from one replaced by a later start, therefore fail
                    // this check and are ignored.
                    final WebSocketClient client = this;
                    webView.post(new Runnable() {
                        public void run() {
                            if (webSocket == client) {
                                onWebSocketClose();
                            }
                        }
                    });
                }
            };

            // A RECONNECTING stream keeps its status, which tells render not to fire _onopen
            // again.
            if (status == StreamStatus.CLOSED) {
                status = StreamStatus.CONNECTING;
            }
            // connect returns at once. The connect timer ends the attempt through stop if onOpen
            // does not arrive in time.
            webSocket.connect();
            webSocketStartConnectTimer();
        }
    }

    public void close() {
        if (status != StreamStatus.CLOSED) {
            // CLOSING makes stop report _onclose instead of a failure or error callback.
            status = StreamStatus.CLOSING;
            stop();
        }
    }

    public void reconnect() {
        // stop keeps RECONNECTING, so no page callback fires, and start then opens a fresh socket
        // to streamUrl.
        if (status == StreamStatus.OPEN || status == StreamStatus.CLOSED) {
            status = StreamStatus.RECONNECTING;
            stop();
            start();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void render(byte[] data) {
        // The first message, not the socket handshake, marks the stream open. _onopen fires only
        // for a first connection, not after a reconnect.
        if (status == StreamStatus.CONNECTING || status == StreamStatus.RECONNECTING) {
            if (status == StreamStatus.CONNECTING) {
                webView.loadUrl("javascript:mnstream._onopen();");
            }
            status = StreamStatus.OPEN;
        }

        // A four-byte start code 00 00 00 01 marks an H.264 NAL unit, and a leading 0xFF byte
        // marks an ADTS audio frame. Any other message only causes the status change above.
        if (data.length >= 4 && Byte.compare(data[0], (byte)0x00) == 0 && Byte.compare(data[1], (byte)0x00) == 0 && Byte.compare(data[2], (byte)0x00) == 0 && Byte.compare(data[3], (byte)0x01) == 0) {
            renderVideo(data);
        } else if (data.length >= 1 && Byte.compare(data[0], (byte)0xFF) == 0) {
            renderAudio(data);
        }
    }

    public void stop() {
        if (status != StreamStatus.CLOSED) {
            // The timers are cancelled first so that no further timeout fires for this session.
            if (connectTimer != null) {
                connectTimer.cancel();
                connectTimer.purge();
                connectTimer = null;
            }
            if (idleTimer != null) {
                idleTimer.cancel();
                idleTimer.purge();
                idleTimer = null;
            }
            if (webSocket != null) {
                WebSocketClient conn = webSocket;
                webSocket = null;
                conn.close();
            }
            sps = null;
            pps = null;
            videoFormat = null;
            // Queues are cleared and the decoder threads killed. Each thread then releases its own
            // codec, and the audio thread its track, as its loop exits.
            if (videoQueue != null) {
                videoQueue.clear();
                videoQueue = null;
            }
            if (videoDecoder != null) {
                videoDecoder.kill();
                videoDecoder = null;
            }
            if (textureView != null) {
                // After removal textureView is set to null, so the check posted from
                // onSurfaceTextureDestroyed fails and does not run stop a second time.
                if (textureView.getParent() != null) {
                    ((ViewGroup)textureView.getParent()).removeView(textureView);
                }
                textureView = null;
            }
            audioFormat = null;
            if (audioQueue != null) {
                audioQueue.clear();
                audioQueue = null;
            }
            if (audioDecoder != null) {
                audioDecoder.kill();
                audioDecoder = null;
            }

            // The page callback depends on the state being left: a failed connect, an idle timeout
            // or error on an open stream, or a requested close. RECONNECTING reports nothing.
            if (status == StreamStatus.CONNECTING) {
                webView.loadUrl("javascript:mnstream._onfailed();");
            }
            if (status == StreamStatus.OPEN) {
                if (idleTimedOut) {
                    webView.loadUrl("javascript:mnstream._onidletimeout()");
                } else {
                    webView.loadUrl("javascript:mnstream._onerror()");
                }
            }
            if (status == StreamStatus.CLOSING) {
                webView.loadUrl("javascript:mnstream._onclose();");
            }
            // RECONNECTING is kept so that the start reconnect runs next can proceed and render
            // can skip _onopen.
            if (status != StreamStatus.RECONNECTING) {
                status = StreamStatus.CLOSED;
            }
        }
    }

    public void position() {
        // Sizes and places the TextureView so the decoded picture keeps its aspect ratio, centered
        // inside bounds. Nothing happens until the decoder reports an output format with a nonzero
        // height.
        if (textureView != null && textureView instanceof TextureView) {
            if (videoDecoder != null) {
                MediaFormat format = videoDecoder.getFormat();
                if (format != null) {
                    double mediaWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                    double mediaHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                    // mediaRatio is width over height; for example, 1920x1080 gives 1.777...
                    double mediaRatio = (mediaHeight != 0 ? (mediaWidth * 1.0) / mediaHeight : 0);
                    if (mediaRatio != 0) {
                        int w = bounds.width();
                        int h = bounds.height();
                        int x = bounds.left;
                        int y = bounds.top;

                        double videoRatio;
                        int vw;
                        int vh;
                        if (rotation == 0 || rotation == 180) {
                            // the view is turned by 90 degrees here, so the bounds are used swapped
                            videoRatio = w != 0 ? (h * 1.0) / w : 0;
                            // fit > 0 means the picture is relatively wider than the target, so
                            // its width is matched and its height derived; otherwise its height is
                            // matched. Example with rotation 0, bounds 360x640 and 1920x1080
                            // media: videoRatio = 640/360 and fit = 0, so vh = 360 and vw = 640.
                            // That gives a 640x360 view which, turned 90 degrees, covers 360x640.
                            double fit = (mediaRatio / videoRatio) - 1.0;
                            if (fit > 0) {
                                vw = h;
                                vh = (int)Math.ceil(vw / mediaRatio);
                            } else {
                                vh = w;
                                vw = (int)Math.ceil(vh * mediaRatio);
                            }
                        } else if (rotation == -90 || rotation == 90) {
                            // Example: bounds 400x300 and 1920x1080 media give videoRatio 1.333
                            // and fit 0.333, so vw = 400 and vh = ceil(225.0) = 225.
                            videoRatio = h != 0 ? (w * 1.0) / h : 0;
                            double fit = (mediaRatio / videoRatio) - 1.0;
                            if (fit > 0) {
                                vw = w;
                                vh = (int)Math.ceil(vw / mediaRatio);
                            } else {
                                vh = h;
                                vw = (int)Math.ceil(vh * mediaRatio);
                            }
                        } else {
                            // Any other rotation value stretches the view to the bounds.
                            vw = w;
                            vh = h;
                        }

                        // Centers the unrotated view in bounds. In the 360x640 example x moves by
                        // (360 - 640) / 2 = -140 and y by 140, so rotating about the view's center
                        // lands it on the bounds.
                        x += (w - vw) / 2;
                        y += (h - vh) / 2;

                        // scaleMode values outside 1 to 4, and rotations outside 0, 180, 90 and
                        // -90, leave the view's current rotation unchanged.
                        if (scaleMode == 1 || scaleMode == 3) {
                            if (rotation == 0 || rotation == 180) {
                                textureView.setRotation(90);
                            } else if (rotation == -90 || rotation == 90) {
                                textureView.setRotation(0);
                            }
                        } else if (scaleMode == 2 || scaleMode == 4) {
                            if (rotation == 0 || rotation == 180) {
                                textureView.setRotation(90);
                            } else if (rotation == -90) {
                                textureView.setRotation(180);
                            } else if (rotation == 90) {
                                textureView.setRotation(0);
                            }
                        }

                        WindowManager windowManager = (WindowManager)webView.getContext().getSystemService(Context.WINDOW_SERVICE);
                        Display display = windowManager.getDefaultDisplay();
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getRealMetrics(metrics);
                        // Page units are multiplied by density to get physical pixels; with
                        // density 2 a 640x360 view becomes 1280x720 px. The pivot is the scaled
                        // center, so rotation turns the view in place.
                        float factor = metrics.density;

                        textureView.setPivotX((float)(factor * vw / 2.0));
                        textureView.setPivotY((float)(factor * vh / 2.0));

                        // The view is placed by its left and top margins, and every size is
                        // rounded up.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
                        params.width = (int)Math.ceil(vw * factor);
                        params.height = (int)Math.ceil(vh * factor);
                        params.leftMargin = (int)Math.ceil(x * factor);
                        params.topMargin = (int)Math.ceil(y * factor);
                        textureView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void renderVideo(byte[] data) {
        // A fifth byte is needed for the NAL header. Its low five bits give the type: 7 for SPS
        // and 8 for PPS.
        if (data.length >= 5) {
            if (Byte.compare((byte)(data[4] & 0x1F), (byte)0x07) == 0) {
                sps = data;
                pps = null;
            }
            if (Byte.compare((byte)(data[4] & 0x1F), (byte)0x08) == 0) {
                pps = data;
            }

            // The format is built once per session from the first complete SPS/PPS pair. position
            // reads the size from the decoder's output format, not from these fixed numbers.
            if (videoFormat == null && sps != null && pps != null) {
                videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
                videoFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                videoFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
            }

            if (videoQueue == null) {
                videoQueue = new LinkedBlockingQueue<ByteBuffer>();
            }

            // The view, and through its surface the decoder, appear only once a format exists.
            // Until then, frames are still queued below.
            if (textureView == null && videoFormat != null && videoQueue != null) {
                textureView = new TextureView(webView.getContext());
                final TextureView view = textureView;
                textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The decoder is created on the WebView's thread once the surface
                                // exists. It starts with whatever frames are already queued,
                                // parameter sets included.
                                videoDecoder = new VideoDecoder(videoFormat, new Surface(surfaceTexture), videoQueue);
                            }
                        });
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        // stop runs only if this view is still the current one, so a view already
                        // dropped by stop cannot end a later session.
                        textureView.setSurfaceTextureListener(null);
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (textureView == view) {
                                    stop();
                                }
                            }
                        });
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                    }
                });
            }

            // The view is inserted at index 0 of the WebView's parent so it draws beneath the
            // transparent WebView. If the WebView has no parent, the view stays detached and its
            // surface never becomes available.
            if (textureView != null && textureView.getParent() == null) {
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).addView(textureView, 0);
                }
            }

            if (videoQueue != null) {
                try {
                    // Every NAL unit is queued, SPS and PPS included. The queue has no set
                    // capacity, so put does not wait here.
                    videoQueue.put(ByteBuffer.wrap(data));
                } catch (InterruptedException ex) {
                    stop();
                }
            }

            // A decoder that died on its own thread is noticed only here, on the next video
            // message, and that ends the session.
            if (videoDecoder != null && videoDecoder.getStatus() == VideoDecoder.Status.KILLED) {
                stop();
            }
        }
    }

    public void renderAudio(byte[] data) {
        // Audio is decoded only while muted is true. While it is false, any queue and decoder are
        // dropped, so each change of the flag restarts audio from scratch.
        if (!muted) {
            if (audioQueue != null) {
                audioQueue.clear();
                audioQueue = null;
            }
            if (audioDecoder != null) {
                audioDecoder.kill();
                audioDecoder = null;
            }
        } else if (data.length >= 5) {
            if (audioFormat == null) {
                // Reads the ADTS header from bytes 2 and 3: profile in the top two bits of byte 2
                // (objectType is profile + 1), the sampling index in the next four bits, and the
                // 3-bit channel configuration split across byte 2's low bit and byte 3's top two.
                // The two-byte AudioSpecificConfig packs 5 bits of objectType, 4 of index and 4 of
                // channels. For profile 1, index 4 and 2 channels it gives 0x12 0x10.
                int objectType = ((data[2] & 0xC0) >> 6) + 1;
                int sampleIndex = (data[2] & 0x3C) >> 2;
                int channels = ((data[2] & 0x01) << 2) | ((data[3] & 0xC0) >> 6);
                byte[] config = new byte[] { (byte)(((objectType & 0x1F) << 3) | ((sampleIndex & 0x0E) >> 1)), (byte)(((sampleIndex & 0x01) << 7) | ((channels & 0x0F) << 3)) };
                Integer sampleRate = sampleRates.get(sampleIndex);
                // An unmapped index drops the message and leaves audioFormat unset, so the next
                // frame tries again.
                if (sampleRate == null) {
                    return;
                }
                // KEY_IS_ADTS tells the codec that each input keeps its ADTS header, so whole
                // frames are queued below.
                audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
                audioFormat.setByteBuffer("csd-0", ByteBuffer.wrap(config));
                audioFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            }

            if (audioQueue == null) {
                audioQueue = new LinkedBlockingQueue<ByteBuffer>();
            }

            if (audioDecoder == null) {
                audioDecoder = new AudioDecoder(audioFormat, audioQueue);
            }

            if (audioQueue != null) {
                int offset = 0;
                // Splits the message into frames by the 13-bit ADTS frame length, which includes
                // the header. For example, (byte3 & 3) = 0, byte4 = 0x2E and byte5 = 0x60 give 46
                // * 8 + 3 = 371. A zero length, or a frame running past the end, stops the loop
                // and drops the rest.
                while (offset + 6 <= data.length) {
                    long frameSize = ((data[offset + 3] & 0x03) << 11) + ((data[offset + 4] & 0xFF) << 3) + ((data[offset + 5] & 0xE0) >> 5);
                    if (frameSize <= 0 || offset + frameSize > data.length) {
                        break;
                    }
                    try {
                        // Each frame is copied so its backing array is exactly the frame, which
                        // AudioDecoder uses as the input size.
                        audioQueue.put(ByteBuffer.wrap(Arrays.copyOfRange(data, offset, (int) (offset + frameSize))));
                    } catch (Exception ignored) {

                    }
                    offset += frameSize;
                }
            }
        }
    }

    /**
     * Replaces any earlier connect timer. With a timeout of zero or less, no timer is armed.
     */
    public void webSocketStartConnectTimer() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer.purge();
            connectTimer = null;
        }
        if (connectTimeoutMs > 0) {
            connectTimer = new Timer();
            // Fires once on the Timer's own thread and posts the timeout to the WebView's thread.
            connectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    webView.post(new Runnable() {
                        public void run() {
                            onWebSocketConnectTimeout();
                        }
                    });
                }
            }, connectTimeoutMs);
        }
    }

    public void webSocketStartIdleTimer() {
        // Reset on every restart, so idleTimedOut is true only after this timer fires, and the
        // following stop reports _onidletimeout.
        idleTimedOut = false;
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer.purge();
            idleTimer = null;
        }
        if (idleTimeoutMs > 0) {
            idleTimer = new Timer();
            idleTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    webView.post(new Runnable() {
                        public void run() {
                            onWebSocketIdleTimeout();
                        }
                    });
                }
            }, idleTimeoutMs);
        }
    }

    public void onWebSocketConnectTimeout() {
        stop();
    }

    public void onWebSocketIdleTimeout() {
        // Marks the idle case before calling stop, so stop reports _onidletimeout rather than
        // _onerror.
        idleTimedOut = true;
        stop();
    }

    public void onWebSocketOpen() {
        // The connect timer is no longer needed once the handshake succeeds. Idle timing starts
        // now, before any data arrives.
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer.purge();
            connectTimer = null;
        }

        webSocketStartIdleTimer();
    }

    public void onWebSocketMessage(byte[] data) {
        // Each message restarts the idle countdown, so only a gap between messages longer than
        // idleTimeoutMs ends the stream.
        webSocketStartIdleTimer();

        render(data);
    }

    /**
     * Errors and closes both end in stop, which picks the page callback from the current status.
     */
    public void onWebSocketError() {
        stop();
    }

    public void onWebSocketClose() {
        stop();
    }

    public static enum StreamStatus {
        CLOSED, CONNECTING, OPEN, CLOSING, RECONNECTING
    }
}
