/*
 * Stands in for a web view's script engine, which Robolectric does not have: Robolectric's WebView shadow
 * (it still records the loads) with Rhino running the scripts, in one script context per web view that
 * lasts its life. "javascript:" URLs and evaluateJavascript run their script; loadDataWithBaseURL runs the
 * page's inline <script>s, then fires window's "load" event. Each runs later on the main looper, in order,
 * as a web view does. The page's window has what the ad bridges use: add/removeEventListener,
 * dispatchEvent, Event, setTimeout (on the main looper), document.createEvent and createElement; a frame
 * appended to document.documentElement loads its src, which is offered to the WebViewClient's
 * shouldOverrideUrlLoading. Tests and examples install it with @Config(shadows = ShadowScriptedWebView.class).
 */
package host.webkit;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowScriptedWebView extends ShadowWebView {

    private static final Pattern SCRIPT = Pattern.compile("<script\\b([^>]*)>(.*?)</script>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** The page's window and document, as far as the bridges use them. */
    private static final String WINDOW = String.join("\n",
            "var window = this;",
            "(function () {",
            "  var listeners = {};",
            "  window.addEventListener = function (type, listener) { (listeners[type] = listeners[type] || []).push(listener); };",
            "  window.removeEventListener = function (type, listener) {",
            "    var list = listeners[type] || [];",
            "    for (var i = list.length - 1; i >= 0; i--) { if (list[i] === listener) list.splice(i, 1); }",
            "  };",
            "  window.dispatchEvent = function (event) {",
            "    var list = (listeners[event.type] || []).slice();",
            "    for (var i = 0; i < list.length; i++) list[i].call(window, event);",
            "    return true;",
            "  };",
            "  window.Event = function (type) { this.type = type; };",
            "  window.setTimeout = function (callback, delay) { __setTimeout(callback, delay || 0); };",
            "  var root = {",
            "    appendChild: function (node) { node.parentNode = root; if (node.src) __load(node.src); return node; },",
            "    removeChild: function (node) { node.parentNode = null; return node; }",
            "  };",
            "  window.document = {",
            "    documentElement: root,",
            "    body: root,",
            "    createEvent: function () { return { initEvent: function (type) { this.type = type; } }; },",
            "    createElement: function (tag) {",
            "      return { tagName: String(tag).toUpperCase(), setAttribute: function (name, value) { this[name] = String(value); } };",
            "    }",
            "  };",
            "})();");

    @RealObject
    private WebView realWebView;

    private Handler mainHandler;
    private ScriptableObject scope;
    private boolean destroyed;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            String script = url.substring("javascript:".length());
            runLater(() -> run(script));
        } else {
            super.loadUrl(url);
        }
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        runLater(() -> {
            Matcher script = SCRIPT.matcher(data != null ? data : "");
            while (script.find()) {
                if (!script.group(1).toLowerCase().contains("src=")) {
                    run(script.group(2));
                }
            }
            run("window.dispatchEvent(new Event(\"load\"));");
        });
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        runLater(() -> {
            Object result = run(script);
            if (resultCallback != null) {
                resultCallback.onReceiveValue(result == null || result instanceof Undefined ? "null" : Context.toString(result));
            }
        });
    }

    @Implementation
    @Override
    protected void destroy() {
        super.destroy();
        destroyed = true;
        scope = null;
    }

    private void runLater(Runnable task) {
        runLater(task, 0);
    }

    private void runLater(Runnable task, long delayMillis) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(() -> {
            if (!destroyed) {
                task.run();
            }
        }, delayMillis);
    }

    /** Runs a script in this view's context; an error is printed, as a web view logs it to its console. */
    private Object run(String script) {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            return cx.evaluateString(scope(cx), script, "web view", 1, null);
        } catch (RhinoException e) {
            System.err.println("web view: script error: " + e.getMessage());
            return null;
        } finally {
            Context.exit();
        }
    }

    private ScriptableObject scope(Context cx) {
        if (scope == null) {
            ScriptableObject global = cx.initStandardObjects();
            // A frame's src: offered to the WebViewClient as the web view offers a navigation.
            global.put("__load", global, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    String url = Context.toString(args[0]);
                    runLater(() -> {
                        WebViewClient client = getWebViewClient();
                        if (client != null) {
                            client.shouldOverrideUrlLoading(realWebView, url);
                        }
                    });
                    return Undefined.instance;
                }
            });
            global.put("__setTimeout", global, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Function callback = (Function) args[0];
                    runLater(() -> {
                        Context callContext = Context.enter();
                        try {
                            callContext.setOptimizationLevel(-1);
                            callback.call(callContext, global, global, new Object[0]);
                        } catch (RhinoException e) {
                            System.err.println("web view: script error: " + e.getMessage());
                        } finally {
                            Context.exit();
                        }
                    }, (long) Context.toNumber(args[1]));
                    return Undefined.instance;
                }
            });
            cx.evaluateString(global, WINDOW, "window", 1, null);
            scope = global;
        }
        return scope;
    }
}
