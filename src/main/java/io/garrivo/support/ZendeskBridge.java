/*
 * Opens Zendesk help-center or request-list screens for native callers, reports through JNI
 * whether the screen came up, and builds a device-info JSON snapshot. The host must call attach
 * before open can do anything. open parses both JSON strings, then on the UI thread starts an
 * ActivityResultWatcher before show initializes the SDK once, sets the identity and launches the
 * screen. The watcher turns lifecycle events, the timeout or a launch failure into one boolean
 * that flows through finish, the result executor, reportResult and deliverOpenResult to
 * nativeOnOpenResult. Static state is shared across calls, and sdkInitialized and identityKey are
 * touched only inside show on the UI thread.
 */
package io.garrivo.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.annotation.Keep;
import zendesk.configurations.Configuration;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.CustomField;
import zendesk.support.Support;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestActivity;
import zendesk.support.requestlist.RequestListActivity;

/**
 * Bridges native callers to the Zendesk Android SDK and collects device information. Results of
 * {@link #open} are reported back through {@code nativeOnOpenResult}.
 */
@Keep
public final class ZendeskBridge {

  private static final String LOG_TAG = "ExampleSupport";

  // Activity used to launch Zendesk screens; set through attach.
  private static WeakReference<Activity> activityRef = new WeakReference<>(null);

  // Delivers open results. Defaults to inline; the host sets another executor via attach.
  private static Executor resultExecutor = Runnable::run;

  // Whether the Zendesk SDK has been initialized.
  private static boolean sdkInitialized = false;
  // "name\nemail" of the current identity, so it is re-set only when the user changes.
  private static String identityKey = "";

  /**
   * Private constructor: the class is used only through its static members.
   */
  private ZendeskBridge() {}

  /**
   * Binds the activity and the executor used to deliver {@code open} results.
   *
   * @param resultExecutor Delivers results. Defaults to inline when {@code null}.
   */
  public static void attach(Activity activity, Executor resultExecutor) {
    // A WeakReference keeps the bridge from holding the activity alive; once it is collected, open
    // returns false and collectDeviceInfo omits the activity-dependent fields.
    ZendeskBridge.activityRef = new WeakReference<>(activity);
    // With the inline default, results run on the thread that calls finish, which is the main
    // thread.
    ZendeskBridge.resultExecutor = resultExecutor != null ? resultExecutor : Runnable::run;
  }

  /** The executor used to deliver {@code open} results. */
  public static Executor getResultExecutor() {
    return resultExecutor;
  }

  /** Battery charge 0-100, or -1 when the reading is unavailable. */
  private static int batteryPercent(Intent sticky) {
    if (sticky == null) {
      return -1;
    }
    // Missing extras read as -1, so the guard below yields -1.
    int level = sticky.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    int scale = sticky.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    // Multiplying before dividing keeps precision in integer math: level 37, scale 50 gives 3700 /
    // 50 = 74.
    return (level < 0 || scale <= 0) ? -1 : 100 * level / scale;
  }

  private static String batteryStatus(Intent sticky) {
    if (sticky == null) {
      return "unknown";
    }
    // NOT_CHARGING is reported as "discharging"; a missing status extra reads as -1 and becomes
    // "unknown".
    switch (sticky.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
      case BatteryManager.BATTERY_STATUS_CHARGING:
        return "charging";
      case BatteryManager.BATTERY_STATUS_FULL:
        return "full";
      case BatteryManager.BATTERY_STATUS_DISCHARGING:
      case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
        return "discharging";
      default:
        return "unknown";
    }
  }

  /** Passes an {@code open} result to native code. */
  public static void deliverOpenResult(long requestId, boolean shown) {
    nativeOnOpenResult(requestId, shown);
  }

  /**
   * Collects device stats as a flat JSON object string. Never throws; fields read before a failure
   * are kept.
   */
  public static String collectDeviceInfo() {
    // Without an attached activity the object holds only deviceModel, osVersion, totalBytes and
    // freeBytes.
    JSONObject out = new JSONObject();
    try {
      out.put("deviceModel", deviceModel());
      out.put("osVersion", Build.VERSION.RELEASE);

      // The sticky battery broadcast is readable with a null receiver.
      Activity activity = activityRef.get();
      if (activity != null) {
        Context ctx = activity.getApplicationContext();
        Intent sticky =
            ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        out.put("batteryPercent", batteryPercent(sticky));
        out.put("batteryStatus", batteryStatus(sticky));

        out.put("networkType", networkType(ctx));
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager still writes carrierName, as an empty string, so the key is
        // always present when an activity is attached.
        out.put("carrierName", tm == null ? "" : tm.getNetworkOperatorName());
      }

      // Sizes are block size times block count in long math, so 4096-byte blocks × 1,000,000
      // blocks gives 4,096,000,000.
      StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
      out.put("totalBytes", stat.getBlockSizeLong() * stat.getBlockCountLong());
      out.put("freeBytes", stat.getBlockSizeLong() * stat.getAvailableBlocksLong());
    } catch (Exception e) {
      // Return whatever was collected so far.
    }
    // If StatFs throws, for example, the returned JSON simply lacks totalBytes and freeBytes.
    return out.toString();
  }

  /** Model name, prefixed with the manufacturer unless it already starts with it. */
  private static String deviceModel() {
    String brand = Build.MANUFACTURER;
    String model = Build.MODEL;
    // The prefix test ignores case: brand "Abc" with model "X1" gives "Abc X1", while model "ABC
    // X1" is returned as it is.
    return model.toLowerCase().startsWith(brand.toLowerCase()) ? model : brand + " " + model;
  }

  private static String networkType(Context ctx) {
    ConnectivityManager cm =
        (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      return "unknown";
    }
    // No active network or no capabilities gives "none"; Wi-Fi is checked first, so a network with
    // both transports reports "wifi", and any other transport gives "unknown".
    Network network = cm.getActiveNetwork();
    if (network == null) {
      return "none";
    }
    NetworkCapabilities caps = cm.getNetworkCapabilities(network);
    if (caps == null) {
      return "none";
    }
    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
      return "wifi";
    }
    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
      return "cellular";
    }
    return "unknown";
  }

  /**
   * Configures the Zendesk SDK and launches the screen on the UI thread.
   *
   * <p>Returns whether a launch was scheduled. When {@code true}, the outcome is later delivered
   * through {@link #deliverOpenResult}.
   */
  public static boolean open(String sdkConfigJson, String contextJson, boolean showArticles, long requestId) {
    Activity activity = activityRef.get();
    // Returning false here means nothing was scheduled, so no result is ever delivered for this
    // requestId.
    if (activity == null) {
      return false;
    }
    final JSONObject cfg;
    final JSONObject ctx;
    try {
      // Both strings are parsed on the caller's thread, so malformed JSON returns false at once
      // instead of reaching the watcher.
      cfg = new JSONObject(sdkConfigJson);
      ctx = new JSONObject(contextJson);
    } catch (Exception e) {
      return false;
    }

    // true is returned before the SDK is configured or anything is launched; the real outcome
    // arrives later.
    activity.runOnUiThread(
        () -> {
          // The watcher is started before the SDK is configured so a failure is reported too.
          Class<?> target = showArticles ? HelpCenterActivity.class : RequestListActivity.class;
          ActivityResultWatcher watcher =
              new ActivityResultWatcher(activity.getApplication(), target, requestId);
          watcher.start();
          try {
            show(activity, cfg, ctx, showArticles);
          } catch (Exception e) {
            // Any exception from show, such as a missing JSON key or an SDK init failure, ends the
            // watcher with false, which unregisters it and cancels the timeout.
            watcher.finish(false);
          }
        });

    return true;
  }

  private static void show(Activity activity, JSONObject cfg, JSONObject ctx, boolean showArticles)
      throws Exception {
    // The SDK is initialized once per process with url, appId and clientId from the first config
    // that gets through; later calls with other values do not initialize it again.
    if (!sdkInitialized) {
      Zendesk.INSTANCE.init(
          activity.getApplicationContext(),
          cfg.getString("url"),
          cfg.getString("appId"),
          cfg.getString("clientId"));
      // Support.init takes Zendesk.INSTANCE, so it must follow Zendesk.init.
      Support.INSTANCE.init(Zendesk.INSTANCE);
      // The flag is set only after both inits return, so a throw from either leaves it false and
      // the next open tries again.
      sdkInitialized = true;
    }

    // A missing "name" or "email" throws JSONException, which open's lambda turns into a false
    // result.
    String name = cfg.getString("name");
    String email = cfg.getString("email");
    // The identity is only set again when it changes or is missing.
    String key = name + "\n" + email;
    // The key joins name and email with a newline, so the same pair on a later call skips
    // setIdentity unless the SDK reports no identity.
    if (!key.equals(identityKey) || Zendesk.INSTANCE.getIdentity() == null) {
      Zendesk.INSTANCE.setIdentity(
          new AnonymousIdentity.Builder().withNameIdentifier(name).withEmailIdentifier(email).build());
      identityKey = key;
    }

    List<String> tags = new ArrayList<>();
    // "tags" and "fields" are required arrays; empty arrays give empty lists. Each field object
    // needs "id" and "value".
    JSONArray tagArr = ctx.getJSONArray("tags");
    for (int i = 0; i < tagArr.length(); i++) {
      tags.add(tagArr.getString(i));
    }

    List<CustomField> fields = new ArrayList<>();
    JSONArray fieldArr = ctx.getJSONArray("fields");
    for (int i = 0; i < fieldArr.length(); i++) {
      JSONObject f = fieldArr.getJSONObject(i);
      fields.add(new CustomField(f.getLong("id"), f.getString("value")));
    }

    // One request config carrying subject, tags and custom fields is built and handed to whichever
    // screen is shown.
    Configuration requestConfig =
        RequestActivity.builder()
            .withRequestSubject(ctx.getString("subject"))
            .withTags(tags)
            .withCustomFields(fields)
            .config();

    // This branch must stay in step with the target class chosen in open, or the watcher waits for
    // an activity that never appears and falls back to the timeout.
    if (showArticles) {
      HelpCenterActivity.builder().show(activity, requestConfig);
    } else {
      RequestListActivity.builder().show(activity, requestConfig);
    }
  }

  /**
   * Watches the application's activity lifecycle after a Zendesk screen launch. The launched
   * screen being resumed, or the timeout passing, reports success; the screen being destroyed
   * first, or a launch failure, reports failure. Only the first outcome is reported.
   */
  public static final class ActivityResultWatcher implements Application.ActivityLifecycleCallbacks, Runnable {
    /**
     * After 10 000 ms with neither resume nor destroy of the tracked activity, run reports true.
     */
    public static final long TIMEOUT_MS = 10_000L;

    public final Application application;
    public final Class<?> targetClass;
    public final long requestId;
    /**
     * The timeout posts to the main looper, the same thread that delivers lifecycle callbacks, so
     * finished and activity are only touched from that thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The first created activity of the target class, or {@code null} until it appears. */
    public Activity activity = null;

    /**
     * Guards finish so only the first outcome is delivered.
     */
    public boolean finished = false;

    public ActivityResultWatcher(Application application, Class<?> targetClass, long requestId) {
      this.application = application;
      this.targetClass = targetClass;
      this.requestId = requestId;
    }

    public void start() {
      application.registerActivityLifecycleCallbacks(this);
      // The watcher posts itself as the timeout Runnable, so removeCallbacks(this) in finish
      // cancels exactly that post.
      handler.postDelayed(this, TIMEOUT_MS);
    }

    public void finish(boolean shown) {
      if (finished) {
        return;
      }
      // The flag is set before unregistering, so any further callback or a second finish call
      // returns early.
      finished = true;
      activity = null;
      application.unregisterActivityLifecycleCallbacks(this);
      handler.removeCallbacks(this);
      // Delivered through the configured result executor.
      getResultExecutor().execute(() -> reportResult(shown));
    }

    public final void reportResult(boolean shown) {
      deliverOpenResult(requestId, shown);
    }

    @Override
    public void run() {
      targetClass.getSimpleName();
      // run is reached only through the timeout posted in start.
      finish(true);
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
      // Only the first created activity whose class equals targetClass exactly is tracked;
      // subclasses and later instances are ignored.
      if (activity == null && created.getClass() == targetClass) {
        activity = created;
      }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
      // Destroyed before it was resumed means the screen did not show, so false is reported; while
      // activity is null nothing matches.
      if (destroyed == activity) {
        targetClass.getSimpleName();
        finish(false);
      }
    }

    @Override
    public void onActivityResumed(Activity resumed) {
      // Resuming the tracked screen reports true and ends tracking.
      if (resumed == activity) {
        finish(true);
      }
    }

    @Override
    public void onActivityPaused(Activity paused) {}

    @Override
    public void onActivityStarted(Activity started) {}

    @Override
    public void onActivityStopped(Activity stopped) {}

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {}
  }

  /**
   * Implemented on the native side and bound through JNI; called only from deliverOpenResult.
   */
  private static native void nativeOnOpenResult(long requestId, boolean shown);
}
