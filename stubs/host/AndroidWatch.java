/*
 * Prints what Android saw the app do since the last look: notifications posted and removed, alarms
 * set and removed, activities it asked to start, what it put on the clipboard, files and folders
 * written or removed under its files folder, views it shows over the game's GL view and takes away,
 * and its activity finishing; and the screen of an
 * activity opened over the game (its title, texts and list rows) when it shows something new. It
 * keeps the activities asked for, and which were asked for a result by the activity on top.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

class AndroidWatch {
    private final Context mApp;
    private final Activity mActivity;
    private Map<String, String> mNotifications = new TreeMap<>();
    private Map<String, String> mAlarms = new TreeMap<>();
    private Map<String, String> mFiles = new TreeMap<>();
    private String mClip = null;
    private boolean mFinishing;
    private final List<Intent> mStarted = new ArrayList<>();
    private final List<ForResult> mForResult = new ArrayList<>();
    private Activity mScreenOf;
    private String mScreen;
    private Map<View, String> mViews;

    /** An activity started for a result, and the activity on top when it was asked for. */
    static final class ForResult {
        final Activity starter;
        final Intent intent;

        ForResult(Activity starter, Intent intent) {
            this.starter = starter;
            this.intent = intent;
        }
    }

    AndroidWatch(Context app, Activity activity) {
        mApp = app;
        mActivity = activity;
        mNotifications = notifications();
        mAlarms = alarms();
        mFiles = files();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start itself started is not the calls' doing
        }
        keepForResult(activity);
        mViews = viewsOverGame();
    }

    /** The latest activity the app asked to start that is one of its own classes, or null; it is taken. */
    Intent takeStarted() {
        for (int i = mStarted.size() - 1; i >= 0; i--) {
            Intent intent = mStarted.get(i);
            if (intent.getComponent() == null) continue;
            try {
                if (Activity.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()))) return mStarted.remove(i);
            } catch (ClassNotFoundException notOurs) {
                // another app's activity
            }
        }
        return null;
    }

    /** The latest activity that starter asked to start for a result and that has none yet, or null; it is taken. */
    Intent takeForResult(Activity starter) {
        for (int i = mForResult.size() - 1; i >= 0; i--) {
            if (mForResult.get(i).starter == starter) return mForResult.remove(i).intent;
        }
        return null;
    }

    /** Whether starter asked for intent's activity for a result (which is then taken). */
    boolean takeForResult(Activity starter, Intent intent) {
        for (int i = mForResult.size() - 1; i >= 0; i--) {
            if (mForResult.get(i).starter == starter && mForResult.get(i).intent == intent) {
                mForResult.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Keeps what was asked for a result since the last look, as asked by top (a request code of 0 or more). */
    private void keepForResult(Activity top) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top).getNextStartedActivityForResult()) != null) {
            if (started.requestCode >= 0) mForResult.add(new ForResult(top, started.intent));
        }
    }

    /** Prints what Android saw since the last look; top is the activity on top (the game's, or one opened over it). */
    void report(Activity top) {
        mNotifications = compare("notification", mNotifications, notifications(), "posted", "removed");
        mAlarms = compare("alarm", mAlarms, alarms(), "set", "gone");
        mFiles = compare("", mFiles, files(), "written", "removed");
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Sandbox.print("  activity started: " + describe(started));
            mStarted.add(started);
        }
        keepForResult(top);
        ClipData clip = mApp.getSystemService(ClipboardManager.class).getPrimaryClip();
        String text = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
        if (text != null && !text.equals(mClip)) Sandbox.print("  clipboard: " + text);
        mClip = text;
        Map<View, String> views = viewsOverGame();
        for (Map.Entry<View, String> view : views.entrySet()) {
            String was = mViews.get(view.getKey());
            if (was == null) Sandbox.print("  view shown over the game: " + view.getValue());
            else if (!was.equals(view.getValue())) Sandbox.print("  view over the game now: " + view.getValue());
        }
        for (Map.Entry<View, String> view : mViews.entrySet()) {
            if (!views.containsKey(view.getKey())) Sandbox.print("  view gone: " + view.getValue());
        }
        mViews = views;
        if (mActivity.isFinishing() && !mFinishing) Sandbox.print("  activity " + mActivity.getClass().getSimpleName() + " finishing");
        mFinishing = mActivity.isFinishing();
        if (top != mActivity) {
            String screen = screen(top);
            if (top != mScreenOf || !screen.equals(mScreen)) Sandbox.print(screen);
            mScreenOf = top;
            mScreen = screen;
        }
    }

    /** The views shown in the game activity's content beside the engine's (the one holding its GL view). */
    private Map<View, String> viewsOverGame() {
        Map<View, String> views = new java.util.LinkedHashMap<>();
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        for (int i = 0; content != null && i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.isShown() && !holdsGLView(child)) views.put(child, describe(child));
        }
        return views;
    }

    private static boolean holdsGLView(View view) {
        if (view instanceof android.opengl.GLSurfaceView) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsGLView(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** A view as its class, size and place on the screen, with the views in it. */
    private static String describe(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName()).append(' ').append(view.getWidth()).append('x')
                .append(view.getHeight()).append(" at ").append(at[0]).append(',').append(at[1]);
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            text.append(" [");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(i > 0 ? ", " : "").append(describe(((ViewGroup) view).getChildAt(i)));
            }
            text.append(']');
        }
        return text.toString();
    }

    /** An activity's screen: its title and the texts it shows, then each row of its lists (its texts) on a line. */
    static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        List<String> rows = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts, rows);
        StringBuilder screen = new StringBuilder("  screen ").append(activity.getClass().getSimpleName())
                .append(" \"").append(activity.getTitle()).append("\":").append(texts);
        for (int i = 0; i < rows.size(); i++) screen.append("\n    row ").append(i + 1).append(':').append(rows.get(i));
        return screen.toString();
    }

    /** The texts shown in view, in order; a list's rows go to rows (within a row, a list's texts are the row's). */
    private static void texts(View view, StringBuilder texts, List<String> rows) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText()).trim().replaceAll("\\s+", " ");
            if (!text.isEmpty()) texts.append(" \"").append(text).append('"');
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        boolean list = rows != null && (group instanceof AdapterView || isRecyclerView(group.getClass()));
        for (int i = 0; i < group.getChildCount(); i++) {
            if (list) {
                StringBuilder row = new StringBuilder();
                texts(group.getChildAt(i), row, null);
                if (row.length() > 0) rows.add(row.toString());
            } else {
                texts(group.getChildAt(i), texts, rows);
            }
        }
    }

    private static boolean isRecyclerView(Class<?> type) {
        for (; type != null; type = type.getSuperclass()) {
            if (type.getName().equals("androidx.recyclerview.widget.RecyclerView")) return true;
        }
        return false;
    }

    /**
     * Prints what is new or changed and what is gone. A value's text before a NUL is shown, the text
     * after it compared. Files and folders (kind "") are told apart by their value: a folder's is empty.
     */
    private static Map<String, String> compare(String kind, Map<String, String> before, Map<String, String> now, String added, String gone) {
        for (Map.Entry<String, String> entry : now.entrySet()) {
            String was = before.get(entry.getKey());
            if (was == null || !compared(was).equals(compared(entry.getValue()))) {
                String shown = entry.getValue().replaceAll("\0.*", "");
                Sandbox.print("  " + kind(kind, entry.getValue()) + entry.getKey() + " " + (shown.isEmpty() ? "created" : added + ": " + shown));
            }
        }
        for (Map.Entry<String, String> entry : before.entrySet()) {
            if (!now.containsKey(entry.getKey())) Sandbox.print("  " + kind(kind, entry.getValue()) + entry.getKey() + " " + gone);
        }
        return now;
    }

    private static String compared(String value) {
        return value.substring(value.indexOf('\0') + 1);
    }

    private static String kind(String kind, String value) {
        return !kind.isEmpty() ? kind + " " : value.isEmpty() ? "folder " : "file ";
    }

    private Map<String, String> notifications() {
        Map<String, String> shown = new TreeMap<>();
        for (StatusBarNotification posted : mApp.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification notification = posted.getNotification();
            StringBuilder text = new StringBuilder()
                    .append('"').append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
            if (notification.actions != null) {
                for (Notification.Action action : notification.actions) text.append(" [").append(action.title).append(']');
            }
            if (notification.contentIntent != null) {
                text.append(", opens ").append(describe(shadowOf(notification.contentIntent).getSavedIntent()));
            }
            shown.put(String.valueOf(posted.getId()), text.toString());
        }
        return shown;
    }

    private Map<String, String> alarms() {
        Map<String, String> set = new TreeMap<>();
        ShadowAlarmManager alarms = shadowOf(mApp.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation == null) continue;
            long in = alarm.getTriggerAtMs() - ShadowSystem.currentTimeMillis();
            String intent = describe(shadowOf(alarm.operation).getSavedIntent());
            set.put(String.valueOf(shadowOf(alarm.operation).getRequestCode()),
                    "in " + Math.round(in / 1000.0) + " s, " + intent + "\0" + alarm.getTriggerAtMs() + intent);
        }
        return set;
    }

    private Map<String, String> files() {
        Map<String, String> found = new TreeMap<>();
        walk(mApp.getFilesDir(), "files", found);
        return found;
    }

    private static void walk(File file, String name, Map<String, String> found) {
        File[] children = file.listFiles();
        if (children == null) {
            try {
                CRC32 crc = new CRC32();
                byte[] bytes = Files.readAllBytes(file.toPath());
                crc.update(bytes);
                found.put(name, bytes.length + " bytes\0" + crc.getValue());
            } catch (IOException e) {
                found.put(name, "unreadable");
            }
            return;
        }
        if (!name.equals("files")) found.put(name, "");
        Arrays.sort(children);
        for (File child : children) walk(child, name + "/" + child.getName(), found);
    }

    /** An intent as action, target, data, type and extras (an intent inside one is described too). */
    static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getAction() != null ? intent.getAction() : "intent");
        if (intent.getComponent() != null) text.append(" to ").append(intent.getComponent().getShortClassName());
        if (intent.getData() != null) text.append(" ").append(intent.getData());
        if (intent.getType() != null) text.append(" (").append(intent.getType()).append(")");
        Bundle extras = intent.getExtras();
        if (extras != null && !extras.isEmpty()) {
            Map<String, Object> sorted = new TreeMap<>();
            for (String key : extras.keySet()) sorted.put(key, extras.get(key));
            text.append(" {");
            String separator = "";
            for (Map.Entry<String, Object> extra : sorted.entrySet()) {
                Object value = extra.getValue();
                text.append(separator).append(extra.getKey()).append('=')
                        .append(value instanceof Intent ? describe((Intent) value)
                                : value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
                separator = ", ";
            }
            text.append('}');
        }
        return text.toString();
    }
}
