/*
 * Prints what Android saw the app do since the last look: notifications posted and removed, alarms
 * set and removed, activities it asked to start, what it put on the clipboard, files and folders
 * written or removed under its files folder, and its activity finishing.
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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

import org.robolectric.RuntimeEnvironment;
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
    private Intent mLastStarted;

    AndroidWatch(Context app, Activity activity) {
        mApp = app;
        mActivity = activity;
        mNotifications = notifications();
        mAlarms = alarms();
        mFiles = files();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start itself started is not the calls' doing
        }
    }

    /** The intent of the activity the app started last, taken once (null if none since). */
    Intent takeLastStarted() {
        Intent started = mLastStarted;
        mLastStarted = null;
        return started;
    }

    void report() {
        mNotifications = compare("notification", mNotifications, notifications(), "posted", "removed");
        mAlarms = compare("alarm", mAlarms, alarms(), "set", "gone");
        mFiles = compare("", mFiles, files(), "written", "removed");
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Sandbox.print("  activity started: " + describe(started));
            mLastStarted = started;
        }
        ClipData clip = mApp.getSystemService(ClipboardManager.class).getPrimaryClip();
        String text = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
        if (text != null && !text.equals(mClip)) Sandbox.print("  clipboard: " + text);
        mClip = text;
        if (mActivity.isFinishing() && !mFinishing) Sandbox.print("  activity " + mActivity.getClass().getSimpleName() + " finishing");
        mFinishing = mActivity.isFinishing();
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
