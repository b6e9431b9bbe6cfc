/*
 * Plays Android's part for a start: a main class hands its start class to this runner, which builds
 * Robolectric's sandbox (a subclass adds its instrumented packages and shadows in buildGlobalConfig).
 * Inside the sandbox a Player launches an activity from the launcher intent to resumed, plays a calls
 * file (`Class.method arg …` and `new Class arg …` made on the engine's thread, and Android's lines:
 * intent, permission, wait, sleep, pause, resume, stop, restart, back, resize, insets, key, stick,
 * tap, open started, result; device lines, applied before the start; `#` comments), then pauses,
 * stops and destroys it. Every
 * lifecycle step, call, result and engine call is printed and kept for tests, and after each line
 * what Android saw the app do (AndroidWatch).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class Sandbox extends RobolectricTestRunner {

    private static final String CALLS_PROPERTY = "sandbox.calls";
    private static final List<String> sPrinted = Collections.synchronizedList(new ArrayList<>());
    private static volatile Throwable sFailure;

    public Sandbox(Class<?> startClass) throws InitializationError {
        super(startClass);
    }

    /**
     * The instrumented packages and shadows that buildGlobalConfig names: Robolectric 4.18 no longer
     * reads that method itself (its default global config is never null), so they are added here.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        for (String pkg : buildGlobalConfig().instrumentedPackages()) builder.addInstrumentedPackage(pkg);
        return builder.build();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        List<Class<?>> shadows = new ArrayList<>(Arrays.asList(super.getExtraShadows(method)));
        shadows.addAll(Arrays.asList(buildGlobalConfig().shadows()));
        return shadows.toArray(new Class<?>[0]);
    }

    /** Runs the start class's test method in the sandbox that runnerClass builds; args[0] names the calls file. */
    public static void main(Class<? extends Sandbox> runnerClass, Class<?> startClass, String[] args) throws Exception {
        System.setProperty(CALLS_PROPERTY, args.length > 0 ? args[0] : "");
        Sandbox runner = runnerClass.getConstructor(Class.class).newInstance(startClass);
        Result result = new JUnitCore().run(Request.runner(runner));
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The calls file named on the command line, one line a call. */
    public static List<String> callsFile() throws Exception {
        String path = System.getProperty(CALLS_PROPERTY, "");
        return path.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(path));
    }

    public static void print(String line) {
        sPrinted.add(line);
        System.out.println(line);
    }

    /** Prints a call that reaches the engine: "engine <- Hollywood.onWindowSizeChanged(1280, 720)". */
    public static void engine(String call, Object... args) {
        print("engine <- " + call + "(" + join(args) + ")");
    }

    /** Prints a call that reaches an outside service's stand-in: "stand-in <- FirebaseAnalytics.logEvent(…)". */
    public static void standIn(String call, Object... args) {
        print("stand-in <- " + call + "(" + join(args) + ")");
    }

    /** Records a fault on another thread, so the start ends failed. */
    public static void failed(Throwable t) {
        sFailure = t;
        t.printStackTrace();
    }

    /** What was printed since the last clearPrinted. */
    public static List<String> printed() {
        synchronized (sPrinted) {
            return new ArrayList<>(sPrinted);
        }
    }

    public static void clearPrinted() {
        sPrinted.clear();
    }

    /**
     * Waits, in real time, until a line starting with prefix has been printed (by another thread:
     * an upload, a worker), and returns it; fails after timeoutMs.
     */
    public static String awaitPrinted(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (String line : printed()) {
                if (line.startsWith(prefix)) return line;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("nothing printed starts with " + prefix);
            Thread.sleep(50);
        }
    }

    private static String join(Object[] args) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (i > 0) text.append(", ");
            if (arg instanceof byte[]) {
                for (byte b : (byte[]) arg) text.append(String.format("%02x", b));
                continue;
            }
            if (arg != null && arg.getClass().isArray() && !(arg instanceof Object[])) {
                List<Object> items = new ArrayList<>();
                for (int j = 0; j < java.lang.reflect.Array.getLength(arg); j++) items.add(java.lang.reflect.Array.get(arg, j));
                text.append(items);
                continue;
            }
            text.append(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        return text.toString();
    }

    /** Drives one activity of the app through its life and plays calls into it. */
    public static class Player {
        private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

        private final Class<? extends Activity> mActivityClass;
        private final Function<Activity, Executor> mCallThread;
        private final String[] mPackages;
        private ActivityController<? extends Activity> mController;
        private final Map<String, String> mDefinitions = new HashMap<>();
        private AndroidWatch mWatch;
        /** The activities opened over the first (`open started`), the last on top. */
        private final List<Opened> mOpened = new ArrayList<>();
        /** The object each class's `new` line made last: its instance methods are called on it. */
        private final Map<Class<?>, Object> mMade = new HashMap<>();

        /** An activity opened over another: how it was started, and whether the one below was stopped. */
        private static final class Opened {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final boolean stoppedBelow;

            Opened(ActivityController<? extends Activity> controller, Intent intent, boolean stoppedBelow) {
                this.controller = controller;
                this.intent = intent;
                this.stoppedBelow = stoppedBelow;
            }
        }

        /**
         * callThread gives the thread calls are made on (the engine's); packages are searched, in
         * order, for the simple class names the calls use.
         */
        public Player(Class<? extends Activity> activityClass, Function<Activity, Executor> callThread, String... packages) {
            mActivityClass = activityClass;
            mCallThread = callThread;
            mPackages = packages;
        }

        public Activity activity() {
            return mController.get();
        }

        /** The activity on top: the last one opened over the first, or the first. */
        public Activity top() {
            return topController().get();
        }

        private ActivityController<? extends Activity> topController() {
            return mOpened.isEmpty() ? mController : mOpened.get(mOpened.size() - 1).controller;
        }

        /** Makes `{name}` in a call's arguments stand for value (e.g. a folder or a server's address). */
        public Player define(String name, String value) {
            mDefinitions.put("{" + name + "}", value);
            return this;
        }

        /** Applies the device lines (`device lowram`: a low-RAM device), which come before the start. */
        public Player device(List<String> lines) {
            for (String line : lines) {
                String[] words = line.trim().split("\\s+");
                if (!words[0].equals("device")) continue;
                if (!words[1].equals("lowram")) throw new IllegalArgumentException("no device setting " + words[1]);
                ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                shadowOf(manager).setIsLowRamDevice(true);
                print("device: low RAM");
            }
            return this;
        }

        /**
         * Creates the manifest's content providers, then launches the activity from the launcher
         * intent and brings it to resumed and visible.
         */
        public Player start() {
            // Frames come only as the clock moves, as on a device: an endless animation (a render
            // timer) would otherwise keep the main looper from ever getting idle.
            ShadowChoreographer.setPaused(true);
            // Alarms go off as the clock passes their time.
            ShadowAlarmManager.setAutoSchedule(true);
            Application app = RuntimeEnvironment.getApplication();
            // The app is installed signed, as every app is: one signing certificate made for it.
            SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
            shadowOf(signing).setSignatures(new Signature[] {new Signature(("signing certificate of " + app.getPackageName()).getBytes())});
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;
            // and the device has its Android id
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e36");
            print("application " + app.getClass().getName() + " created");
            createProviders(app);
            app.registerActivityLifecycleCallbacks(new LifecyclePrinter());
            Intent launcher = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, mActivityClass);
            mController = Robolectric.buildActivity(mActivityClass, launcher).setup();
            settle();
            mWatch = new AndroidWatch(app, mController.get());
            return this;
        }

        /**
         * Creates the content providers the manifest declares, as Android does when the app's
         * process starts (Robolectric makes one only when a resolver first asks for it).
         */
        private static void createProviders(Application app) {
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
                if (info.providers == null) return;
                for (ProviderInfo provider : info.providers) {
                    Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                throw new IllegalStateException("the manifest's content providers", e);
            }
        }

        /** Closes the activities opened over the first; pauses (and lets the pause work run), stops and destroys it. */
        public void finish() {
            for (Opened opened : mOpened) opened.controller.get().finish();
            closeFinished();
            mController.pause();
            settle();
            mController.stop();
            settle();
            mController.destroy();
            settle();
            if (sFailure != null) {
                throw new AssertionError("a fault on another thread", sFailure);
            }
        }

        public Player play(List<String> lines) throws Exception {
            for (String line : lines) {
                play(line);
            }
            return this;
        }

        public Player play(String line) throws Exception {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("device ")) return this;
            print("> " + line);
            List<String> words = words(line);
            String command = words.remove(0);
            Activity activity = activity();
            switch (command) {
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(words.get(0)) * 1000)));
                    break;
                case "sleep":
                    // Real time passes while the main thread is busy: the app's own threads go on.
                    Thread.sleep((long) (Double.parseDouble(words.get(0)) * 1000));
                    break;
                case "pause":
                    mController.pause();
                    break;
                case "resume":
                    mController.resume();
                    break;
                case "stop":
                    mController.pause();
                    settle();
                    mController.stop();
                    break;
                case "restart":
                    mController.restart();
                    settle();
                    mController.resume();
                    break;
                case "tap":
                    if (words.size() == 2 && words.get(0).equals("notification")) {
                        tapNotification(Integer.parseInt(words.get(1)));
                    } else {
                        tap(words.get(0));
                    }
                    break;
                case "result":
                    result("OK".equals(words.get(0)) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    break;
                case "open":
                    if (!words.equals(Collections.singletonList("started"))) throw new IllegalArgumentException("open started, not open " + words);
                    openStarted();
                    break;
                case "new":
                    make(words);
                    break;
                case "back":
                    Dialog shown = ShadowDialog.getLatestDialog();
                    if (!mOpened.isEmpty() && (shown == null || !shown.isShowing())) {
                        // an activity opened over the game goes back as Android's back gesture has it
                        top().onBackPressed();
                    } else {
                        key(KeyEvent.KEYCODE_BACK, InputDevice.SOURCE_KEYBOARD);
                    }
                    break;
                case "key":
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + words.get(0));
                    key(code, words.get(0).startsWith("BUTTON_") ? InputDevice.SOURCE_GAMEPAD : InputDevice.SOURCE_DPAD);
                    break;
                case "stick":
                    activity.dispatchGenericMotionEvent(stick(Float.parseFloat(words.get(0)), Float.parseFloat(words.get(1))));
                    break;
                case "resize":
                    View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    view.setLayoutParams(new android.widget.FrameLayout.LayoutParams(Integer.parseInt(words.get(0)), Integer.parseInt(words.get(1))));
                    break;
                case "insets":
                    WindowInsets insets = new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(),
                            android.graphics.Insets.of(Integer.parseInt(words.get(0)), Integer.parseInt(words.get(1)),
                                    Integer.parseInt(words.get(2)), Integer.parseInt(words.get(3)))).build();
                    activity.findViewById(android.R.id.content).dispatchApplyWindowInsets(insets);
                    break;
                case "permission":
                    permission(words.get(0), "granted".equals(words.get(1)));
                    break;
                case "intent":
                    intent(words);
                    break;
                default:
                    call(command, words);
            }
            do {
                settle();
            } while (awaitThreads());
            closeFinished();
            mWatch.report(top());
            return this;
        }

        /**
         * Runs what the loopers and the call thread hold now, until all three are quiet. Each round
         * lets one frame pass (17 ms), so that a pending layout and draw happen: until they do, the
         * main looper holds back what is posted to it.
         */
        public void settle() {
            for (int round = 0; round < 3; round++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) shadowOf(looper).idle();
                }
                if (mController != null && !mController.get().isDestroyed()) {
                    FutureTask<Void> marker = new FutureTask<>(() -> null);
                    mCallThread.apply(mController.get()).execute(marker);
                    try {
                        marker.get(10, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        throw new AssertionError("the call thread did not get back", e);
                    }
                }
            }
        }

        private void key(int keyCode, int source) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                KeyEvent event = new KeyEvent(now, now, action, keyCode, 0, 0, 0, 0, 0, source);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dispatchKeyEvent(event);
                } else {
                    top().dispatchKeyEvent(event);
                }
            }
        }

        private static MotionEvent stick(float x, float y) {
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            properties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.setAxisValue(MotionEvent.AXIS_X, x);
            coords.setAxisValue(MotionEvent.AXIS_Y, y);
            long now = SystemClock.uptimeMillis();
            return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {properties},
                    new MotionEvent.PointerCoords[] {coords}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
        }

        /**
         * A line's words: "quoted text", a JSON object or array (to its closing bracket, spaces
         * and all, then on to the next space, so that `{files}/save.dat` stays one word; to the end
         * of the line if it has none), or a run of non-spaces.
         */
        private static List<String> words(String line) {
            List<String> words = new ArrayList<>();
            int at = 0;
            while (at < line.length()) {
                char first = line.charAt(at);
                if (Character.isWhitespace(first)) {
                    at++;
                } else if (first == '{' || first == '[') {
                    int depth = 0;
                    int end = at;
                    boolean inText = false;
                    for (; end < line.length(); end++) {
                        char c = line.charAt(end);
                        if (c == '"' && line.charAt(end - 1) != '\\') inText = !inText;
                        if (inText) continue;
                        if (c == '{' || c == '[') depth++;
                        if ((c == '}' || c == ']') && --depth == 0) break;
                    }
                    end = Math.min(end + 1, line.length());
                    while (end < line.length() && !Character.isWhitespace(line.charAt(end))) end++;
                    words.add(line.substring(at, end));
                    at = end;
                } else {
                    Matcher matcher = TOKEN.matcher(line);
                    matcher.find(at);
                    words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
                    at = matcher.end();
                }
            }
            return words;
        }

        /**
         * `tap TEXT`: taps the view showing TEXT (a button, say), or else the view whose id is named
         * TEXT: on the dialog that shows, or else on the activity on top. The tap reaches the view or
         * the nearest view around it that takes clicks (a list's row, say), as a touch would, or else
         * the first view in it that takes them.
         */
        private void tap(String text) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
            View view = findText(root, text);
            if (view == null) view = findIdName(root, text);
            if (view == null) throw new IllegalArgumentException("nothing shows " + text);
            View clicked = view;
            while (!clicked.isClickable() && clicked.getParent() instanceof View) clicked = (View) clicked.getParent();
            if (!clicked.isClickable()) clicked = firstClickable(view);
            (clicked != null ? clicked : view).performClick();
        }

        private static View firstClickable(View view) {
            if (view.isShown() && view.isClickable()) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = firstClickable(((ViewGroup) view).getChildAt(i));
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static View findIdName(View view, String name) {
            if (view.isShown() && view.getId() != View.NO_ID && view.getId() > 0) {
                try {
                    if (view.getResources().getResourceEntryName(view.getId()).equals(name)) return view;
                } catch (android.content.res.Resources.NotFoundException noName) {
                    // an id made at run time
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = findIdName(((ViewGroup) view).getChildAt(i), name);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static View findText(View view, String text) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
            if (view.isShown() && view.isClickable() && text.contentEquals(String.valueOf(view.getContentDescription()))) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = findText(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /**
         * `tap notification ID`: the user taps a posted notification (its intent reaches the running
         * activity as a new intent; an auto-cancel notification goes away).
         */
        private void tapNotification(int id) {
            NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            Notification notification = shadowOf(manager).getNotification(id);
            if (notification == null) throw new IllegalStateException("no notification " + id);
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(id);
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(mActivityClass.getName())) {
                mController.newIntent(intent);
            } else {
                RuntimeEnvironment.getApplication().startActivity(intent);
            }
        }

        /**
         * The activity that the one on top started for a result (and that was not opened) finishes
         * with resultCode; if it started none, the activity on top, when opened over another,
         * finishes itself with resultCode.
         */
        private void result(int resultCode) {
            Activity top = top();
            Intent started = mWatch.takeForResult(top);
            if (started != null) {
                shadowOf(top).receiveResult(started, resultCode, null);
            } else if (!mOpened.isEmpty()) {
                top.setResult(resultCode);
                top.finish();
            } else {
                throw new IllegalStateException("no activity was started for a result");
            }
        }

        /**
         * `open started`: Android launches the latest activity of the app that it asked to start,
         * over the one on top, which pauses (and stops, unless the new one's window is translucent);
         * the new one is created and brought to resumed, and its screen is printed.
         */
        private void openStarted() {
            Intent intent = mWatch.takeStarted();
            if (intent == null) throw new IllegalStateException("the app asked to start none of its activities");
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ActivityController<? extends Activity> below = topController();
            below.pause();
            settle();
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).setup();
            settle();
            android.content.res.TypedArray window = opened.get().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
            boolean translucent = window.getBoolean(0, false);
            window.recycle();
            if (!translucent) {
                below.stop();
                settle();
            }
            mOpened.add(new Opened(opened, intent, !translucent));
        }

        /**
         * Closes each opened activity on top that is finishing, as Android does: it pauses, the one
         * below comes back (its result first, if it started it for one), and it stops and is
         * destroyed.
         */
        private void closeFinished() {
            while (!mOpened.isEmpty() && mOpened.get(mOpened.size() - 1).controller.get().isFinishing()) {
                Opened closing = mOpened.remove(mOpened.size() - 1);
                ActivityController<? extends Activity> below = topController();
                closing.controller.pause();
                settle();
                if (closing.stoppedBelow) {
                    below.restart();
                    settle();
                }
                if (mWatch.takeForResult(below.get(), closing.intent)) {
                    ShadowActivity finished = shadowOf(closing.controller.get());
                    shadowOf(below.get()).receiveResult(closing.intent, finished.getResultCode(), finished.getResultIntent());
                }
                below.resume();
                settle();
                closing.controller.stop();
                settle();
                closing.controller.destroy();
                settle();
            }
        }

        /**
         * `new Class arg …`: the engine makes an object of the class (through JNI, with what it
         * holds), on its thread; the class's instance methods are then called on it.
         */
        private void make(List<String> words) throws Exception {
            Class<?> type = findClass(words.get(0));
            List<String> written = words.subList(1, words.size());
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (constructor.getParameterCount() != written.size()) continue;
                Object[] args = new Object[written.size()];
                try {
                    for (int i = 0; i < args.length; i++) args[i] = argument(constructor.getGenericParameterTypes()[i], written.get(i));
                } catch (IllegalArgumentException notThisOne) {
                    continue;
                }
                constructor.setAccessible(true);
                FutureTask<Object> task = new FutureTask<>(() -> constructor.newInstance(args));
                mCallThread.apply(activity()).execute(task);
                mMade.put(type, task.get(30, TimeUnit.SECONDS));
                print("  new " + words.get(0) + "(" + join(args) + ")");
                return;
            }
            throw new IllegalArgumentException("no constructor of " + type.getName() + " takes " + written);
        }

        /** Answers the activity's last permission request. */
        private void permission(String name, boolean granted) {
            String permission = name.contains(".") ? name : "android.permission." + name;
            Application app = RuntimeEnvironment.getApplication();
            if (granted) {
                shadowOf(app).grantPermissions(permission);
            } else {
                shadowOf(app).denyPermissions(permission);
            }
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
            if (request != null) {
                activity().onRequestPermissionsResult(request.requestCode, new String[] {permission},
                        new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            }
        }

        /**
         * Delivers an intent with extras (and an action: a word without '=') to the running activity
         * (as a new intent), to a receiver, or to a service (started with it, then stopped).
         */
        @SuppressWarnings("unchecked")
        private void intent(List<String> words) throws Exception {
            Class<?> target = findClass(words.get(0));
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, target);
            Bundle extras = new Bundle();
            for (String pair : words.subList(1, words.size())) {
                int equals = pair.indexOf('=');
                if (equals < 0) {
                    intent.setAction(pair);
                } else {
                    extras.putString(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
            intent.putExtras(extras);
            if (Activity.class.isAssignableFrom(target)) {
                mController.newIntent(intent);
            } else if (Service.class.isAssignableFrom(target)) {
                Robolectric.buildService((Class<? extends Service>) target, intent).create().startCommand(0, 1).destroy();
            } else {
                ((BroadcastReceiver) target.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            }
        }

        /**
         * Waits (10 s at most) while one of the program's threads outside the loopers is still at
         * work (a network call, a worker): true if it had to wait. Its results reach the loopers and
         * the engine's thread, which the next settle runs, so they are printed under their line.
         */
        private boolean awaitThreads() throws InterruptedException {
            boolean waited = false;
            long end = System.currentTimeMillis() + 10_000;
            while (busyThread() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                waited = true;
            }
            return waited;
        }

        private boolean busyThread() {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread.State state = entry.getKey().getState();
                if (entry.getKey() == Thread.currentThread() || (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED)) continue;
                boolean program = false;
                boolean server = false;
                for (StackTraceElement frame : entry.getValue()) {
                    String name = frame.getClassName();
                    server |= name.startsWith("okhttp3.mockwebserver.");
                    program |= name.startsWith("okhttp3.");
                    for (String pkg : mPackages) program |= name.startsWith(pkg + ".");
                }
                if (program && !server) return true;
            }
            return false;
        }

        /**
         * Makes `Class.method arg …` as the engine does, on its thread, and prints what it
         * returned. `Class.field.method` calls a method of the object a static field holds. Of
         * overloads, the one with the fewest text parameters that takes the arguments is made. An
         * instance method is called on the activity, on the object the class's last `new` line made,
         * or on the instance its class's getInstance (or get) gives.
         */
        private void call(String command, List<String> words) throws Exception {
            int dot = command.lastIndexOf('.');
            String owner = command.substring(0, dot);
            String name = command.substring(dot + 1);
            Object held = null;
            Class<?> type;
            try {
                type = findClass(owner);
            } catch (ClassNotFoundException e) {
                int fieldDot = owner.lastIndexOf('.');
                if (fieldDot < 0) throw e;
                Field field = findClass(owner.substring(0, fieldDot)).getDeclaredField(owner.substring(fieldDot + 1));
                field.setAccessible(true);
                held = field.get(null);
                type = held.getClass();
            }
            List<Method> candidates = new ArrayList<>();
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == words.size()) candidates.add(method);
            }
            candidates.sort(Comparator.comparingLong(method -> Arrays.stream(method.getParameterTypes()).filter(t -> t == String.class).count()));
            for (Method method : candidates) {
                Object[] args = new Object[words.size()];
                try {
                    for (int i = 0; i < args.length; i++) args[i] = argument(method.getGenericParameterTypes()[i], words.get(i));
                } catch (IllegalArgumentException notThisOne) {
                    continue;
                }
                method.setAccessible(true);
                Object receiver = Modifier.isStatic(method.getModifiers()) ? null : held != null ? held
                        : type.isInstance(activity()) ? activity() : mMade.containsKey(type) ? mMade.get(type) : instance(type);
                FutureTask<Object> task = new FutureTask<>(() -> method.invoke(receiver, args));
                mCallThread.apply(activity()).execute(task);
                Object result = task.get(30, TimeUnit.SECONDS);
                String call = command + "(" + join(args) + ")";
                for (Map.Entry<String, String> definition : mDefinitions.entrySet()) {
                    call = call.replace(definition.getValue(), definition.getKey());
                }
                print("  " + call + (method.getReturnType() == void.class ? "" : " returned " + join(new Object[] {result})));
                return;
            }
            throw new IllegalArgumentException("no method " + command + " takes " + words);
        }

        /** The instance a class hands out: its getInstance(), or its get(). */
        private static Object instance(Class<?> type) throws ReflectiveOperationException {
            Method getter;
            try {
                getter = type.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                getter = type.getMethod("get");
            }
            return getter.invoke(null);
        }

        /**
         * An argument from its word: text, numbers, true/false, null, `activity`, `context`; a
         * JSON object for a map or a JSONObject; a JSON array for an Object (an array of its values'
         * kind); class names, split by commas, for a Class[]; any text for an Object; an exception with the
         * word as its message; `listener` for an interface: the engine's own, which prints each
         * call it gets. `{name}` in a word stands for what define gave it.
         */
        private Object argument(Type genericType, String written) {
            Class<?> type = raw(genericType);
            if (written.equals("null")) return null;
            String word = defined(written);
            if (type == String.class || type == CharSequence.class) return word;
            if (type == int.class || type == Integer.class) return Integer.parseInt(word);
            if (type == long.class || type == Long.class) return Long.parseLong(word);
            if (type == float.class || type == Float.class) return Float.parseFloat(word);
            if (type == double.class || type == Double.class) return Double.parseDouble(word);
            if (type == boolean.class || type == Boolean.class) {
                if (!word.equals("true") && !word.equals("false")) throw new IllegalArgumentException(word + " is not true or false");
                return Boolean.parseBoolean(word);
            }
            if (type == File.class) return new File(word);
            if (type == List.class) return Arrays.asList(word.split("\\s+"));
            if (word.equals("activity")) return activity();
            if (word.equals("context")) return RuntimeEnvironment.getApplication();
            if (type == Class[].class) return classes(word);
            if (type == Object.class && word.startsWith("[")) return array(word);
            if (type == Object.class) return word;
            try {
                if (type == JSONObject.class) return new JSONObject(word);
                if (type == Map.class) {
                    Type[] kinds = genericType instanceof ParameterizedType ? ((ParameterizedType) genericType).getActualTypeArguments() : new Type[0];
                    return map(new JSONObject(word), kinds.length == 2 && kinds[1] == Double.class);
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(word + " is not a JSON object", e);
            }
            if (Throwable.class.isAssignableFrom(type) && type.isAssignableFrom(Exception.class)) return new Exception(word);
            if (type.isInterface() && word.equals("listener")) {
                return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(word, args);
                    engine(type.getSimpleName() + "." + method.getName(), args == null ? new Object[0] : args);
                    return null;
                });
            }
            throw new IllegalArgumentException("cannot pass " + word + " as " + type.getName());
        }

        private static Class<?> raw(Type genericType) {
            if (genericType instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) genericType).getRawType();
            if (genericType instanceof java.lang.reflect.GenericArrayType) {
                return java.lang.reflect.Array.newInstance(raw(((java.lang.reflect.GenericArrayType) genericType).getGenericComponentType()), 0).getClass();
            }
            return (Class<?>) genericType;
        }

        /** `a.B,c.D`: the classes named, as the engine looks them up. */
        private static Class<?>[] classes(String word) {
            String[] names = word.split(",");
            Class<?>[] classes = new Class<?>[names.length];
            for (int i = 0; i < names.length; i++) {
                try {
                    classes[i] = Class.forName(names[i]);
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("no class " + names[i], e);
                }
            }
            return classes;
        }

        /** A JSON array as the engine's array of its values' kind: int[], double[], boolean[] or String[]. */
        private static Object array(String word) {
            try {
                org.json.JSONArray json = new org.json.JSONArray(word);
                Object first = json.length() > 0 ? json.get(0) : "";
                Object array = java.lang.reflect.Array.newInstance(first instanceof Integer ? int.class
                        : first instanceof Number ? double.class : first instanceof Boolean ? boolean.class : String.class, json.length());
                for (int i = 0; i < json.length(); i++) {
                    Object value = json.get(i);
                    java.lang.reflect.Array.set(array, i, value instanceof Number && array instanceof double[] ? ((Number) value).doubleValue()
                            : array instanceof String[] ? String.valueOf(value) : value);
                }
                return array;
            } catch (JSONException e) {
                throw new IllegalArgumentException(word + " is not a JSON array", e);
            }
        }

        private String defined(String word) {
            for (Map.Entry<String, String> definition : mDefinitions.entrySet()) {
                word = word.replace(definition.getKey(), definition.getValue());
            }
            return word;
        }

        /** A JSON object as the map the engine would build (numbers as doubles where the map holds doubles). */
        private static Map<String, Object> map(JSONObject json, boolean doubles) throws JSONException {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof JSONObject) value = map((JSONObject) value, doubles);
                else if (value == JSONObject.NULL) value = null;
                else if (doubles && value instanceof Number) value = ((Number) value).doubleValue();
                map.put(key, value);
            }
            return map;
        }

        private Class<?> findClass(String name) throws ClassNotFoundException {
            for (String pkg : mPackages) {
                try {
                    return Class.forName(pkg + "." + name);
                } catch (ClassNotFoundException ignored) {
                    // next package
                }
            }
            return Class.forName(name);
        }
    }

    /** Prints each step of the activity's lifecycle. */
    private static class LifecyclePrinter implements Application.ActivityLifecycleCallbacks {
        private static void step(Activity activity, String step) {
            print("activity " + activity.getClass().getSimpleName() + " " + step);
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) { step(activity, "created"); }
        @Override public void onActivityStarted(Activity activity) { step(activity, "started"); }
        @Override public void onActivityResumed(Activity activity) { step(activity, "resumed"); }
        @Override public void onActivityPaused(Activity activity) { step(activity, "paused"); }
        @Override public void onActivityStopped(Activity activity) { step(activity, "stopped"); }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { step(activity, "destroyed"); }
    }
}
