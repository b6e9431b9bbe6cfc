/*
 * Plays Android's part for a start: a main class hands its start class to this runner, which builds
 * Robolectric's sandbox (a subclass adds its instrumented packages and shadows in buildGlobalConfig).
 * Inside the sandbox a Player launches an activity from the launcher intent to resumed, plays a calls
 * file (`Class.method arg …` made on the engine's thread, and Android's lines: intent, permission,
 * wait, sleep, pause, resume, back, resize, insets, key, stick; device lines, applied before the
 * start; `#` comments), then pauses, stops and destroys it. Every lifecycle step, call, result and
 * engine call is printed and kept for tests.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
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

    private static String join(Object[] args) {
        StringBuilder text = new StringBuilder();
        for (Object arg : args) {
            if (text.length() > 0) text.append(", ");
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

        /** Launches the activity from the launcher intent and brings it to resumed and visible. */
        public Player start() {
            // Frames come only as the clock moves, as on a device: an endless animation (a render
            // timer) would otherwise keep the main looper from ever getting idle.
            ShadowChoreographer.setPaused(true);
            Application app = RuntimeEnvironment.getApplication();
            print("application " + app.getClass().getName() + " created");
            app.registerActivityLifecycleCallbacks(new LifecyclePrinter());
            Intent launcher = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, mActivityClass);
            mController = Robolectric.buildActivity(mActivityClass, launcher).setup();
            settle();
            return this;
        }

        /** Pauses (and lets the pause work run), stops and destroys the activity. */
        public void finish() {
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
            List<String> words = new ArrayList<>();
            Matcher matcher = TOKEN.matcher(line);
            while (matcher.find()) words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            String command = words.remove(0);
            Activity activity = activity();
            switch (command) {
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(words.get(0)) * 1000)));
                    break;
                case "sleep":
                    // Real time passes while the loopers run: servers and worker threads answer.
                    long end = System.currentTimeMillis() + (long) (Double.parseDouble(words.get(0)) * 1000);
                    while (System.currentTimeMillis() < end) {
                        settle();
                        Thread.sleep(50);
                    }
                    break;
                case "pause":
                    mController.pause();
                    break;
                case "resume":
                    mController.resume();
                    break;
                case "back":
                    key(KeyEvent.KEYCODE_BACK, InputDevice.SOURCE_KEYBOARD);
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
            settle();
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
                    activity().dispatchKeyEvent(event);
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

        /** Delivers an intent with extras to the running activity (as a new intent) or to a receiver. */
        private void intent(List<String> words) throws Exception {
            Class<?> target = findClass(words.get(0));
            Bundle extras = new Bundle();
            for (String pair : words.subList(1, words.size())) {
                int equals = pair.indexOf('=');
                extras.putString(pair.substring(0, equals), pair.substring(equals + 1));
            }
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, target).putExtras(extras);
            if (Activity.class.isAssignableFrom(target)) {
                mController.newIntent(intent);
            } else {
                ((BroadcastReceiver) target.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            }
        }

        /**
         * Makes `Class.method arg …` as the engine does, on its thread, and prints what it returned. An
         * instance method is called on the activity, or on the instance its class's getInstance gives.
         */
        private void call(String command, List<String> words) throws Exception {
            int dot = command.lastIndexOf('.');
            Class<?> type = findClass(command.substring(0, dot));
            String name = command.substring(dot + 1);
            for (Method method : type.getDeclaredMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != words.size()) continue;
                Object[] args = new Object[words.size()];
                Class<?>[] parameters = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) args[i] = argument(parameters[i], words.get(i));
                method.setAccessible(true);
                Object receiver = Modifier.isStatic(method.getModifiers()) ? null
                        : type.isInstance(activity()) ? activity() : type.getMethod("getInstance").invoke(null);
                FutureTask<Object> task = new FutureTask<>(() -> method.invoke(receiver, args));
                mCallThread.apply(activity()).execute(task);
                Object result = task.get(30, TimeUnit.SECONDS);
                print("  " + command + "(" + join(args) + ")" + (method.getReturnType() == void.class ? "" : " returned " + join(new Object[] {result})));
                return;
            }
            throw new IllegalArgumentException("no method " + command + " with " + words.size() + " arguments");
        }

        private Object argument(Class<?> type, String word) {
            if (word.equals("null")) return null;
            if (type == String.class) return word;
            if (type == int.class || type == Integer.class) return Integer.parseInt(word);
            if (type == long.class || type == Long.class) return Long.parseLong(word);
            if (type == float.class || type == Float.class) return Float.parseFloat(word);
            if (type == double.class || type == Double.class) return Double.parseDouble(word);
            if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
            if (type == List.class) return Arrays.asList(word.split("\\s+"));
            if (word.equals("activity")) return activity();
            if (word.equals("context")) return RuntimeEnvironment.getApplication();
            throw new IllegalArgumentException("cannot pass " + word + " as " + type.getName());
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
