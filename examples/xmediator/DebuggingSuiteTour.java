/*
 * The debugging-suite part of the mediation SDK's example: it plays the user who opens the suite
 * (XMediatorAds.openDebuggingSuite, and a shake of the device) and walks every screen, printing for
 * each one a line with its title and the rows it shows, all from the SDK's state after init and the
 * ads the example loaded. Before init it makes one harmless mistake: it opens the suite too early.
 */
package xmediator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabenex.xmediator.core.R;
import com.weldedor.android.xmediator.core.api.XMediatorAds;
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsScreen;
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventViewerDetailActivity;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.LoomitDebuggingSuiteActivity;
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity;
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view.TestingToolsActivity;

import host.xmediator.MediationServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

final class DebuggingSuiteTour {
    private DebuggingSuiteTour() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The device has an accelerometer (the shake detector looks for one when init starts it); the
     * suite is opened before init, through the API and by its main menu's own launch.
     */
    static void beforeInit(Activity activity) throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Application.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        System.out.println("== the debugging suite opened before init (a mistake)");
        XMediatorAds.openDebuggingSuite(activity);
        idle(Duration.ofMillis(100));
        Intent next = shadowOf(app()).getNextStartedActivity();
        System.out.println("openDebuggingSuite: " + (next == null ? "no screen opened (the server has not turned the suite on yet)" : next.getComponent()));
        LoomitDebuggingSuiteActivity.Companion.launch(activity, false);
        ActivityController<Activity> menu = open();
        System.out.println("LoomitDebuggingSuiteActivity started anyway: finishing=" + menu.get().isFinishing()
                + ", toast: " + ShadowToast.getTextOfLatestToast());
        menu.pause().stop().destroy();
    }

    /**
     * After init and the example's ads: every screen of the suite, then a shake.
     */
    static void walk(Activity activity, MediationServer server) throws Exception {
        System.out.println("== the debugging suite");
        XMediatorAds.openDebuggingSuite(activity);
        waitFor(() -> !server.received("/general-config/debugging-suite/init").isEmpty());
        ActivityController<Activity> loomit = open();
        idle(Duration.ofMillis(500));
        describe(loomit.get());

        visit(loomit.get(), R.id.buttonAppInfo);
        visit(loomit.get(), R.id.buttonIntegrationReport);
        visitABTests(loomit.get());
        loomit.pause().stop().restart().resume();
        idle(Duration.ofMillis(500));
        System.out.print("after forcing a group, ");
        describe(loomit.get());
        ActivityController<Activity> eventViewer = visitAndKeep(loomit.get(), R.id.buttonEventViewer);
        openDetail(loomit.get());
        close(eventViewer);
        ActivityController<Activity> privacy = visitAndKeep(loomit.get(), R.id.buttonPrivacySettings);
        visit(privacy.get(), findButton(privacy.get(), app().getString(R.string.com_weldedor_string_vendors_list)));
        close(privacy);
        visit(loomit.get(), R.id.buttonAdQuality);
        visit(loomit.get(), R.id.buttonTestModeConfig);
        visit(loomit.get(), R.id.healthCheckSection);

        System.out.println("-- developer settings (an overlay on the menu)");
        loomit.get().findViewById(R.id.developerSettingsText).performClick();
        idle(Duration.ofMillis(200));
        DeveloperSettingsScreen settings = find(loomit.get().getWindow().getDecorView(), DeveloperSettingsScreen.class);
        System.out.println("[DeveloperSettingsScreen] " + rows(settings));
        loomit.pause().stop().destroy();

        System.out.println("-- the X3M main menu (for apps outside the Loomit scope)");
        DebuggingSuiteActivity.Companion.launch(app(), false);
        ActivityController<Activity> x3m = open();
        idle(Duration.ofMillis(500));
        describe(x3m.get());
        visit(x3m.get(), R.id.buttonIntegrationReport);
        visit(x3m.get(), R.id.buttonInAppTesting);
        // The menu offers testing tools only for partners whose tool is in the app; none is.
        TestingToolsActivity.Companion.launch(x3m.get());
        ActivityController<Activity> tools = open();
        idle(Duration.ofMillis(200));
        describe(tools.get());
        close(tools);
        x3m.pause().stop().destroy();

        System.out.println("== a shake of the device");
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        SensorManager sensorManager = (SensorManager) app().getSystemService(Application.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        // Two strong readings whose sideways accelerations point opposite ways.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {25f, 20f, 5f}).setTimestamp(1).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-25f, 20f, 5f}).setTimestamp(2).build());
        idle(Duration.ofMillis(400));
        View button = findById(game.get().getWindow().getDecorView(), R.id.healthCheckIndicator);
        View launch = button != null ? (View) button.getParent() : null;
        System.out.println("launch button shown: " + (launch != null));
        if (launch != null) {
            launch.performClick();
            ActivityController<Activity> opened = open();
            System.out.println("the button opened " + opened.get().getClass().getSimpleName());
            opened.pause().stop().destroy();
        }
        game.pause().stop().destroy();
    }

    private static void visitABTests(Activity menu) throws Exception {
        menu.findViewById(R.id.buttonABTesting).performClick();
        ActivityController<Activity> abTests = open();
        idle(Duration.ofMillis(500));
        describe(abTests.get());
        TextView title = findText(abTests.get().getWindow().getDecorView(), "Waterfall mediators");
        if (title != null) {
            // The card opens on a tap; then the user taps group B and confirms forcing it.
            ((View) title.getParent()).performClick();
            idle(Duration.ofMillis(200));
            TextView groupB = findText(abTests.get().getWindow().getDecorView(), "B");
            if (groupB != null) {
                View group = groupB;
                while (group.getParent() instanceof View && !group.hasOnClickListeners()) {
                    group = (View) group.getParent();
                }
                group.performClick();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                ShadowAlertDialog shadowDialog = shadowOf(dialog);
                System.out.println("dialog: " + shadowDialog.getTitle() + " - " + shadowDialog.getMessage());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle(Duration.ofMillis(500));
                describe(abTests.get());
            }
        }
        close(abTests);
    }

    private static void openDetail(Activity menu) throws Exception {
        EventViewerDetailActivity.Companion.launch(menu, "YOUR_REWARDED_PLACEMENT_ID", true);
        ActivityController<Activity> detail = open();
        idle(Duration.ofMillis(500));
        describe(detail.get());
        close(detail);
    }

    private static void visit(Activity from, int buttonId) throws Exception {
        close(visitAndKeep(from, buttonId));
    }

    private static void visit(Activity from, View button) throws Exception {
        button.performClick();
        ActivityController<Activity> screen = open();
        idle(Duration.ofMillis(500));
        describe(screen.get());
        close(screen);
    }

    private static ActivityController<Activity> visitAndKeep(Activity from, int buttonId) throws Exception {
        from.findViewById(buttonId).performClick();
        ActivityController<Activity> screen = open();
        idle(Duration.ofMillis(500));
        describe(screen.get());
        return screen;
    }

    /** Starts the activity the last call asked Android to start, as Android would. */
    private static ActivityController<Activity> open() throws Exception {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void close(ActivityController<Activity> screen) throws Exception {
        screen.pause().stop().destroy();
        idle(Duration.ofMillis(50));
    }

    /** One line: the screen's title and the texts it shows, in order. */
    private static void describe(Activity screen) {
        String title = screen.getActionBar() != null && screen.getActionBar().isShowing() && screen.getActionBar().getTitle() != null
                ? screen.getActionBar().getTitle().toString() : screen.getClass().getSimpleName();
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + title
                + (screen.isFinishing() ? " (closed)" : "") + ": " + rows(screen.getWindow().getDecorView()));
    }

    private static String rows(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String line = String.join(" | ", texts);
        return line.length() > 600 ? line.substring(0, 600) + "…" : line;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static Button findButton(Activity screen, String text) {
        TextView view = findText(screen.getWindow().getDecorView(), text);
        return view instanceof Button ? (Button) view : null;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findById(View root, int id) {
        return root.findViewById(id);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void idle(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(2);
        }
    }
}
