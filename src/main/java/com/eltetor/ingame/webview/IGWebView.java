/*
 * Runs up to sixteen offscreen WebViews, one per numbered slot, and turns each page they show into
 * bitmaps for native code. Public t-methods may be called from any thread: each posts its work to
 * the main looper, where the x-methods load HTML or a URL, resize, render or unload. A
 * TimeAnimator drives RenderScheduler, which renders at most one due view per tick. Each render
 * draws the page into a back bitmap and then swaps it with the front bitmap that updateBitmap
 * hands to native code. Load results, crashes and kills are reported through changeState as bit
 * flags.
 */
package com.eltetor.ingame.webview;

import android.animation.TimeAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class IGWebView extends WebView {

	/**
	 * Size of sWebViews, so valid slots are 0 to 15; any other slot throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final int MAX_WEBVIEWS = 16;
	/**
	 * Length of the ring buffer used to judge whether a page renders too slowly.
	 */
	static final int NUM_LAST_FRAME_RENDER_TIMES = 5;

	static final int STATE_FLAG_WEBVIEW_LOADING = 1;
	static final int STATE_FLAG_WEBVIEW_READY = 2;
	static final int STATE_FLAG_BITMAP_READY = 4;
	static final int STATE_FLAG_AD_LOADED = 16;
	static final int STATE_FLAG_AD_CHANGE_DETECTED = 128;
	static final int STATE_FLAG_AD_LOAD_FAILED = 256;
	static final int STATE_FLAG_AD_CRASHED = 512;
	static final int STATE_FLAG_AD_KILLED = 1024;
	/**
	 * 2040 sets bits 8 through 1024, so it covers every STATE_FLAG_AD_* flag at once.
	 */
	static final int STATE_MASK_AD = 2040;

	static final String TAG = "Eltetor/IGWV";

	@SuppressLint("StaticFieldLeak")
	static Activity sActivity;
	/**
	 * Connect and read timeout for requests fetched in interceptRequest; globalInit overwrites it.
	 */
	static int sTimeout_ms = 10000;
	static int sDefaultAutoUpdateInterval_ms;
	/**
	 * Round-robin cursor, kept between ticks so each scheduler pass starts after the last view it
	 * visited.
	 */
	static int sLastUpdatedWebViewID;
	static TimeAnimator sTimeAnim;
	static IGWebView[] sWebViews = new IGWebView[MAX_WEBVIEWS];
	static long sHTMLReqAlloc;

	int mSlot;
	/**
	 * Copied from the static default when the view is built, so a later globalInit does not change
	 * views that already exist. It is atomic because setAutoUpdateInterval may be called off the
	 * main thread while the scheduler reads it.
	 */
	AtomicInteger autoUpdateInterval_ms = new AtomicInteger(sDefaultAutoUpdateInterval_ms);
	long lastUpdateTime_ms = 0;
	int totalFramesRendered = 0;
	/**
	 * Ring buffer of the last render times, indexed by frame number modulo its length.
	 */
	final int[] lastFrameRenderTime_ms = new int[NUM_LAST_FRAME_RENDER_TIMES];

	/**
	 * Double buffer: W is drawn into by xRenderFrame, and R is the finished frame read by
	 * updateBitmap. Each is locked while in use.
	 */
	Bitmap mBitmapW, mBitmapR;
	Canvas mCanvasW, mCanvasR;

	String mLastUsedContentID;
	/**
	 * Set when a failure, crash, kill or unload has happened, so a later onPageFinished is not
	 * reported as a successful load.
	 */
	boolean mDoNotFinish = false;
	boolean mRender = true;
	boolean mViewUpdated = false;
	boolean mLoaded = false;
	/**
	 * Set only by a draw that comes after load completion, and cleared by each render; the
	 * scheduler renders a view only while it is set.
	 */
	boolean mViewUpdatedPostLoad = false;

	static {
		System.loadLibrary("eltetor-sdk-ingame-webview");
	}

	public IGWebView(Context context) {
		super(context);
	}

	public IGWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IGWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	static class RenderScheduler implements TimeAnimator.TimeListener {
		@Override
		public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
			long timeCurr = System.currentTimeMillis();
			// Choose the next IGWebView that has either:
			// ... autoUpdateInterval_ms <= 0, which means this webview wishes to stop automatic update as of now
			// ... it's time to update again, based on autoUpdateInterval_ms
			for(int i = 0; i < MAX_WEBVIEWS; i++) {
				// The cursor advances before each lookup. For example, if it is 15, slot 0 is
				// checked first.
				IGWebView webView = sWebViews[(sLastUpdatedWebViewID = ((sLastUpdatedWebViewID + 1) % MAX_WEBVIEWS))];
				if (webView != null) {
					int autoUpdateInterval_ms = webView.autoUpdateInterval_ms.get();
					// Example: with an interval of 250 and a last update at 1000, the view is
					// skipped at 1249 and rendered at 1250. A last update time of 0, as set by a
					// load, makes the view due at once.
					if (autoUpdateInterval_ms > 0 && timeCurr - webView.lastUpdateTime_ms >= autoUpdateInterval_ms) {
						// xRenderFrame returns true once it passes its own gate, which stops the
						// loop, so at most one view renders per tick.
						if(webView.mViewUpdatedPostLoad) if (webView.xRenderFrame()) break;
					}
				}
			}
		}
	}

	static void createWebView(final int slot, final long timeReq) {
		long t1 = System.currentTimeMillis();
		// Needs sActivity, so globalInit must have run first. Because it runs on the main looper,
		// in post order, a load posted after tCreateWebView finds the slot filled.
		IGWebView wv = new IGWebView(sActivity);
		wv.mSlot = slot;
		long t2 = System.currentTimeMillis();
		wv.init();
		long t3 = System.currentTimeMillis();
		// 300x250 is only an initial size; resize sets the real layout once content is loaded.
		sActivity.addContentView(wv, new FrameLayout.LayoutParams(300, 250));
		long t4 = System.currentTimeMillis();
		sWebViews[slot] = wv;
		// The slot is registered only after init and attachment, so no other main-thread code sees
		// a half-built view.
		changeState(slot, STATE_FLAG_WEBVIEW_LOADING, STATE_FLAG_WEBVIEW_READY, false);

		String.format("OpenWebView wait time: %d ms, createWebView took %d ms", (t1 - timeReq), t4 - t1);
		String.format("OpenWebView metrics (ms): ctor=%d init=%d acv=%d", t2 - t1, t3 - t2, t4 - t3);
	}

	/**
	 * Returns the text after "charset=" in any case, and the last one if several appear. Example:
	 * "text/html; charset=utf-8" gives "utf-8". Returns null if none is present. The 8 is the
	 * length of "CHARSET=".
	 */
	static String detectCharset(String contentType) {
		String ret = null;
		for(String s : contentType.split(";")) {
			s = s.trim();
			if(s.toUpperCase().startsWith("CHARSET=")) {
				ret = s.substring(8);
			}
		}
		return ret;
	}

	public static void globalFree() {
		sActivity = null;
	}

	public static void globalInit(Activity activity) {
		globalInit(activity, 250, 10000);
	}

	/**
	 * autoUpdateInterval_ms becomes the default for views created afterwards; timeout_ms applies
	 * to intercepted requests.
	 */
	public static void globalInit(Activity activity, int autoUpdateInterval_ms, int timeout_ms) {
		sActivity = activity;
		sDefaultAutoUpdateInterval_ms = autoUpdateInterval_ms;
		sTimeout_ms = timeout_ms;
		postToUIThread(new Runnable() {
			@Override
			public void run() {
				initRenderScheduler();
				try {
					// A throwaway WebView supplies the platform user agent string; this must
					// happen on the main thread, which is why it is inside the posted runnable.
					setUserAgent(new WebView(sActivity).getSettings().getUserAgentString());
				} catch(Exception e) {
					// swallow error
					setUserAgent("");
				}
			}
		});
	}

	static void initRenderScheduler() {
		// Idempotent, so repeated globalInit calls share one animator.
		if(sTimeAnim != null) return;
		sTimeAnim = new TimeAnimator();
		sTimeAnim.setTimeListener(new RenderScheduler());
		// An effectively endless duration keeps the animator ticking once per animation frame.
		sTimeAnim.setDuration(Long.MAX_VALUE);
		sTimeAnim.start();
	}

	static native void onInvalidate(int slot);

	static native void onRenderFrame(int slot);

	static native void onUpdateBitmap(int slot, Bitmap bitmap, boolean retainOldImageOnFailure);

	/**
	 * Inserts the environment snippet before every "</head". If that changed nothing, it inserts
	 * before "</body". Failing both, it appends the snippet when the text contains "DOCTYPE" and
	 * prepends it otherwise. An unchanged length is the test for "nothing replaced".
	 */
	static String patchHTML(String html) {
		String env = WebViewEnv.get();
		String patched = html.replace("</head", env + "</head");
		if(patched.length() == html.length()) patched = html.replace("</body", env + "</body");
		if(patched.length() == html.length()) patched = html.contains("DOCTYPE") ? html + env : env + html;
		return patched;
	}

	static void postToUIThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static byte[] readStream(InputStream is) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for(;;) {
			try {
				// Any read error discards what was read so far and is passed on to the caller.
				int n = is.read(buf);
				if(n < 0) break;
				buffer.write(buf, 0, n);
			} catch(IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		return buffer.toByteArray();
	}

	public static void setAutoUpdateInterval(int slot, int ms) {
		// A value of 0 or less stops automatic rendering for this slot, because the scheduler only
		// picks views with a positive interval.
		sWebViews[slot].autoUpdateInterval_ms.set(ms);
	}

	static native void setUserAgent(String userAgent);

	public static void tCreateWebView(final int slot) {
		final long timeReq = System.currentTimeMillis();
		postToUIThread(new Runnable() {
			@Override
			public void run() {
				createWebView(slot, timeReq);
			}
		});
	}

	public static void tLoadHTML(final int slot, final int width, final int height, final String html) {
		postToUIThread(new Runnable() {
			@Override
			public void run() {
				sWebViews[slot].xLoadHTML(width, height, html);
			}
		});
	}

	public static void tLoadURL(final int slot, final int width, final int height, final String url) {
		postToUIThread(new Runnable() {
			@Override
			public void run() {
				sWebViews[slot].xLoadURL(width, height, url);
			}
		});
	}

	public static void tRenderFrame(final int slot) {
		postToUIThread(new Runnable() {
			@Override
			public void run() {
				sWebViews[slot].xRenderFrame();
			}
		});
	}

	public static void tUnload(final int slot) {
		postToUIThread(new Runnable() {
			@Override
			public void run() {
				sWebViews[slot].xUnload();
			}
		});
	}

	public static void updateBitmap(int slot, boolean retainOldImageOnFailure) {
		// The front bitmap may be swapped by the main thread at any time, so the reference is
		// taken once and that same object is locked. This excludes a render that is drawing into
		// it as the back buffer.
		Bitmap bitmapW = sWebViews[slot].mBitmapR;
		if(bitmapW == null) return;
		synchronized(bitmapW) {
			onUpdateBitmap(slot, bitmapW, retainOldImageOnFailure);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		// The view never takes input; rendering is only offscreen, through xRenderFrame.
		setClickable(false);
		setFocusable(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setBackgroundColor(Color.TRANSPARENT);
		setPadding(0, 0, 0, 0);

		WebSettings settings = getSettings();
		settings.setUseWideViewPort(false);
		settings.setDisplayZoomControls(false);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setAllowFileAccess(false);
		settings.setDomStorageEnabled(false);

		setWebChromeClient(new WebChromeClient() {
			// Supply a 1x1 bitmap in place of the default video poster
			@Override
			public Bitmap getDefaultVideoPoster() {
				return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			}
		});

		final IGWebView webView = this;
		setWebViewClient(new WebViewClient() {
			WebResourceResponse interceptRequest(String url) {
				// Returning null lets WebView handle the request itself; data URLs need no
				// network.
				if(url.startsWith("data:")) return null;
				if(url.endsWith("/favicon.ico")) {
					// Favicon requests get an empty body instead of a network fetch.
					return new WebResourceResponse("image/png", null, new ByteArrayInputStream(new byte[0]));
				}
				try {
					// The connection is wrapped by Firebase Performance monitoring before use; any
					// failure from here on falls to the catch and returns null.
					final URLConnection huc = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
					huc.setConnectTimeout(sTimeout_ms);
					huc.setReadTimeout(sTimeout_ms);
					huc.setUseCaches(false);
					huc.setDefaultUseCaches(false);
					InputStream is;
					try {
						is = huc.getInputStream();
					} catch(FileNotFoundException e) {
						is = new ByteArrayInputStream(new byte[0]);
					}
					final String mimeType;
					final String charset;
					final String contentType = huc.getContentType();
					if(contentType != null) {
						mimeType = contentType.split(";")[0].trim();
					} else {
						mimeType = null;
					}
					if(contentType != null) {
						charset = detectCharset(contentType);
					} else {
						charset = null;
					}
					final String contentEncoding = huc.getContentEncoding();
					// Only HTML is buffered in full, so it can be decompressed, decoded and
					// patched. Other types stream through untouched. Without a charset, UTF-8 is
					// used both to decode and re-encode.
					if(contentType != null && contentType.startsWith("text/html")) {
						if(contentEncoding != null) {
							if(contentEncoding.equals("gzip")) {
								is = new GZIPInputStream(is);
							} else if(contentEncoding.equals("deflate")) {
								is = new InflaterInputStream(is, new Inflater(true));
							}
						}
						byte[] clen = readStream(is);
						String ccs = charset != null ? charset.toUpperCase() : "UTF-8";
						String html = patchHTML(new String(clen, Charset.forName(ccs)));
						is = new ByteArrayInputStream(html.getBytes(ccs));
					}
					WebResourceResponse response;
					if(Build.VERSION.SDK_INT >= 21) {
						Map<String, String> headers = new HashMap<>();
						Map<String, List<String>> map = huc.getHeaderFields();
						for(Map.Entry<String, List<String>> entry : map.entrySet()) {
							// For a header with several values, only the last one is kept.
							if(entry.getKey() == null || entry.getValue() == null) continue;
							for(String e : entry.getValue()) {
								headers.put(entry.getKey(), e);
							}
						}
						response = new WebResourceResponse(
								mimeType,
								charset,
								huc instanceof HttpURLConnection ? ((HttpURLConnection) huc).getResponseCode() : 200,
								huc instanceof HttpURLConnection ? ((HttpURLConnection) huc).getResponseMessage() : "OK",
								headers,
								is
						);
					} else {
						// SDK < 21 can't provide non-200 statuses or headers
						response = new WebResourceResponse(
								mimeType,
								charset,
								is
						);
					}
					return response;
				} catch(Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				webView.onPageFinished(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				String tag = "onReceivedError(old) url=";
				new StringBuilder().append(tag).append(failingUrl);
				webView.onLoadError(failingUrl);
			}

			@Override
			@RequiresApi(21)
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				String u = request.getUrl().toString();
				String tag = "onReceivedError(new) url=";
				new StringBuilder().append(tag).append(u);
				webView.onLoadError(u);
			}

			@Override
			@RequiresApi(21)
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				String u = request.getUrl().toString();
				String tag = "onReceivedHttpError url=";
				new StringBuilder().append(tag).append(u);
				webView.onLoadError(request.getUrl().toString());
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				String u = error.getUrl();
				String tag = "onReceivedSslError url=";
				new StringBuilder().append(tag).append(u);
				webView.onLoadError(u);
			}

			@Override
			public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
				// Reports the crash first, so the slot's state shows it before the view is
				// replaced.
				webView.onAdCrash();
				// The dead view is detached and destroyed, and a fresh view takes its slot.
				ViewGroup parent = (ViewGroup) webView.getParent();
				if(parent != null) parent.removeView(webView);
				webView.destroy();
				createWebView(webView.mSlot, System.currentTimeMillis());
				// Returning true tells WebView the loss was handled, so the app process is not
				// ended.
				return true;
			}

			@Override
			@Nullable
			@RequiresApi(api = 21)
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// Only GET requests are fetched manually; other methods go through WebView's
				// default path.
				if(!"GET".equalsIgnoreCase(request.getMethod())) return super.shouldInterceptRequest(view, request);
				WebResourceResponse r = interceptRequest(request.getUrl().toString());
				if(r != null) return r;
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			@Nullable
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				if(url != null) {
					WebResourceResponse r = interceptRequest(url);
					if(r != null) return r;
				}
				return super.shouldInterceptRequest(view, url);
			}
		});

		// 100 percent scale, so page pixels map one to one onto the bitmap size passed to resize.
		setInitialScale(100);
	}

	void onAdCrash() {
		mDoNotFinish = true;
		changeState(mSlot, STATE_MASK_AD, STATE_FLAG_AD_CRASHED, false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mViewUpdated = true;
		if(mLoaded) {
			mViewUpdatedPostLoad = true;
		}
		onInvalidate(mSlot);
	}

	void onLoadError(String url) {
		// Errors from subresources or earlier loads are ignored; only a failure of the current
		// content ID counts.
		if(url.equals(mLastUsedContentID)) {
			mDoNotFinish = true;
			changeState(mSlot, STATE_MASK_AD, STATE_FLAG_AD_LOAD_FAILED, false);
		}
	}

	void onLoaded() {
		changeState(mSlot, STATE_MASK_AD, STATE_FLAG_AD_LOADED, false);
		mLoaded = true;
		// Forces a draw after mLoaded is set, so mViewUpdatedPostLoad becomes true and the
		// scheduler renders the loaded page.
		invalidate();
	}

	@SuppressLint("WebViewApiAvailability")
	void onPageFinished(String url) {
		String tag = "onPageFinished:";
		new StringBuilder().append(tag).append(mDoNotFinish ?"dnf:" : "").append(url);
		// A finish for an old URL, or one after a failure or crash, does not mark the ad loaded.
		if(!mDoNotFinish && url.equals(mLastUsedContentID)) {
			onLoaded();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean performClick() {
		return false;
	}

	void resize(int width, int height) {
		setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// Both buffers are reallocated together only when the size changes, so W and R always
		// match in size.
		if(mBitmapR == null || mBitmapR.getWidth() != width || mBitmapR.getHeight() != height) {
			mBitmapR = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mCanvasR = new Canvas(mBitmapR);
			mBitmapW = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mCanvasW = new Canvas(mBitmapW);
		}
		changeState(mSlot, 0, STATE_FLAG_BITMAP_READY, false);
	}

	void xLoadHTML(int width, int height, String html) {
		long t1 = System.nanoTime();
		html = patchHTML(html);
		long t2 = System.nanoTime();
		resize(width, height);
		long t3 = System.nanoTime();
		// Each HTML load gets a unique base URL from a counter. onPageFinished and onLoadError
		// match this ID, so callbacks from earlier loads are ignored.
		String url = mLastUsedContentID = "https://ingame.eltetor.com/#" + sHTMLReqAlloc++;
		mDoNotFinish = false;
		mLoaded = false;
		mRender = true;
		// Zero makes the view due at once in the scheduler.
		lastUpdateTime_ms = 0;
		loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
		long t4 = System.nanoTime();

		String.format("LoadHTML (main) took %.2f ms (patchHTML=%.2f ms, resize=%.2f ms)", (t4 - t1) / 1000000.0, (t2 - t1) / 1000000.0, (t3 - t2) / 1000000.0);
	}

	void xLoadURL(int width, int height, String url) {
		long t1 = System.nanoTime();
		resize(width, height);
		long t2 = System.nanoTime();
		mLastUsedContentID = url;
		mDoNotFinish = false;
		mLoaded = false;
		mRender = true;
		lastUpdateTime_ms = 0;
		loadUrl(url);
		long t3 = System.nanoTime();

		String.format("LoadURL (main) took %.2f ms (resize=%.2f ms)", (t3 - t1) / 1000000.0, (t2 - t1) / 1000000.0);
	}

	@SuppressLint("WrongCall")
	boolean xRenderFrame() {
		try {
			// Returns false without drawing when rendering is off, no draw has happened since the
			// last render, or resize has not yet allocated bitmaps. Any exception after this check
			// still returns true.
			if(!mRender || !mViewUpdated || mBitmapW == null) {
				return false;
			}
			changeState(mSlot, STATE_FLAG_AD_CHANGE_DETECTED, 0, true);
			lastUpdateTime_ms = System.currentTimeMillis();
			mViewUpdated = false;
			mViewUpdatedPostLoad = false;
			synchronized(mBitmapW) {
				mCanvasW.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				mCanvasW.save();
				// Offsets by the scroll position so the visible part of the page lands at the
				// bitmap origin.
				mCanvasW.translate(-getScrollX(), -getScrollY());
				super.onDraw(mCanvasW);
				mCanvasW.restore();
			}
			// Swaps W and R, so the frame just drawn becomes the one native code reads.
			Canvas canvasTmp = mCanvasW;
			Bitmap bitmapTmp = mBitmapW;
			mCanvasW = mCanvasR;
			mBitmapW = mBitmapR;
			mCanvasR = canvasTmp;
			mBitmapR = bitmapTmp;
			onRenderFrame(mSlot);

			int name = totalFramesRendered++;
			// Frame numbers start at 0, so timing applies from the seventh frame on. A render time
			// is measured from before the draw to after onRenderFrame.
			if(name > NUM_LAST_FRAME_RENDER_TIMES) {
				int renderTime_ms = (int) (System.currentTimeMillis() - lastUpdateTime_ms);
				lastFrameRenderTime_ms[name % NUM_LAST_FRAME_RENDER_TIMES] = renderTime_ms;
				int sum = 0;
				for(int i = 0; i < NUM_LAST_FRAME_RENDER_TIMES; i++) {
					sum += lastFrameRenderTime_ms[i];
				}
				// The limit is an average of 33 ms over 5 frames. Example: 40, 30, 35, 30 and 30
				// ms sum to 165, which reaches the threshold and kills the ad.
				if(sum >= NUM_LAST_FRAME_RENDER_TIMES * 33) {
					String.format("killing current ad on slot %d since it's taking too long to render (last %d frame sum): %d (actual) >= %d (threshold)",
							mSlot,
							NUM_LAST_FRAME_RENDER_TIMES,
							sum,
							NUM_LAST_FRAME_RENDER_TIMES * 33
					);
					mRender = false;
					mDoNotFinish = true;
					// Clears the ring buffer so the next content does not inherit these slow
					// times.
					for(int i = 0; i < NUM_LAST_FRAME_RENDER_TIMES; i++) {
						lastFrameRenderTime_ms[i] = 0;
					}
					loadUrl("about:blank");
					changeState(mSlot, 0, STATE_FLAG_AD_KILLED, false);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	void xUnload() {
		mLastUsedContentID = "about:blank";
		// mDoNotFinish stops the about:blank finish from being reported as a load, and mRender off
		// stops further frames.
		mDoNotFinish = mLoaded = true;
		mRender = false;
		changeState(mSlot, STATE_MASK_AD, 0, false);
		loadUrl(mLastUsedContentID);
	}

	static native void changeState(int slot, int mask, int state, boolean t);
}
