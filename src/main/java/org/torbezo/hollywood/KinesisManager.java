/*
 * Collects analytics events as JSON strings and feeds them to an Amazon Kinesis Firehose recorder.
 * The events pass through a queue that a worker thread, started in initKinesis, drains. Each event
 * gets DeviceTime and UTC Time stamps from the native server clock, an EventName, and the fields
 * of the caller's JSON parameters. The shared openedFrom field controls uploads: pause clears it
 * so records only build up on disk, and resume sets it again so the next saved record submits
 * everything stored. initKinesis must run before sendEvent, which needs the queue.
 */
package org.torbezo.hollywood;

import android.os.Build;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class KinesisManager {
    private static final String FIREHOSE_STREAM_NAME = "kinesis-hw-android-os-s3";

    /**
     * Both use the same pattern. DATE_FORMAT keeps the device's default time zone, while
     * initKinesis switches UTC_TIME_FORMAT to UTC.
     */
    private static final SimpleDateFormat  DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final SimpleDateFormat  UTC_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static KinesisFirehoseRecorder kinesisFirehoseRecorder;
    private static BlockingQueue<String> kinesisQueue;
    /**
     * When non-null, the worker may submit records. initKinesis sets it to "New Process", resume
     * sets it to "Resume From Background", and pause clears it.
     */
    private static String openedFrom;

    private static String model;

    public static native double getCurrentTimeServer();
    public static native void setDefaultDeviceParameters(String parameters);
    public static native void sendSubscriptionInit(String parameters);

    /**
     * Pauses and resumes actual monitoring of events in kinesis
     */
    public static void pause() {
        openedFrom = null;
    }

    public static String getModel() { return model; }

    public static void resume() {
        // An existing value is kept, so a resume right after initKinesis leaves "New Process" in
        // place.
        if (openedFrom == null) {
            openedFrom = "Resume From Background";
        }
    }

    /**
     * Loops forever: it waits on take, saves each record, then submits all stored records when the
     * disk holds data and openedFrom is set. Errors are printed and the loop goes on, so one
     * failed save does not stop later events.
     */
    public static void workerMainThread() {
        while (true) {
            try {
                String recorderEvent = kinesisQueue.take();
                kinesisFirehoseRecorder.saveRecord(recorderEvent, FIREHOSE_STREAM_NAME);
                long diskBytesUsed = kinesisFirehoseRecorder.getDiskBytesUsed();
                if (diskBytesUsed > 0 && openedFrom != null) {
                    kinesisFirehoseRecorder.submitAllRecords();
                }
            } catch (AmazonClientException | InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Initializes the Amazon Kinesis Firehose client.
     *
     * @param kinesisFirehoseRecorder Configured firehose client.
     */
    public static void initKinesis(KinesisFirehoseRecorder kinesisFirehoseRecorder) {
        // Calling this again replaces the queue and starts another worker thread.
        KinesisManager.kinesisFirehoseRecorder = kinesisFirehoseRecorder;
        kinesisQueue = new LinkedBlockingQueue<>();
        if (openedFrom == null) {
            openedFrom = "New Process";
        }

        UTC_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));

        Thread mainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                workerMainThread();
            }
        });

        mainThread.start();
        setupDefaultDeviceParameters();
    }

    private static JSONObject addKinesisDefaultProperties() {
        // The native clock gives seconds, so the value is scaled to milliseconds for Date. For
        // example, 1.5 becomes 1500 ms, and any fraction below a millisecond is truncated.
        double elapsedTime = KinesisManager.getCurrentTimeServer();
        Date date = new Date((long)(elapsedTime * 1000));
        JSONObject returnValue = null;
        try {
            returnValue = new JSONObject();
            returnValue.put("DeviceTime", DATE_FORMAT.format(date));
            returnValue.put("Time", UTC_TIME_FORMAT.format(date));
        } catch (JSONException ex) {
            // On a JSON failure an empty object is returned, so callers still get a non-null
            // object, just without timestamps.
            returnValue = new JSONObject();
        }

        return returnValue;
    }

    /**
     * Copies each top-level key of source into destination and overwrites existing keys. So a
     * caller's EventName, Time or DeviceTime replaces the default value.
     */
    static void mergeJSON(JSONObject destination, JSONObject source) {
        Iterator keys = source.keys();
        String key;
        while (keys.hasNext()) {
            key = (String)keys.next();
            try {
                destination.put(key, source.get(key));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds an event to the queue that the worker thread hands to the Firehose recorder.
     *
     * @param event event to send to Kinesis
     * @param parameters any parameters associated with that event
     */
    public static void sendEvent(final String event, final String parameters) {
        JSONObject params = addKinesisDefaultProperties();
        try {
            params.put("EventName", event);
            // If the parameters are not valid JSON, the exception is printed and the event is
            // still queued with only the timestamps and EventName.
            JSONObject paramsAux = new JSONObject(parameters);
            mergeJSON(params,paramsAux);
        } catch ( JSONException ex) {
            ex.printStackTrace();
        }
        // The queue is unbounded, so add does not block the caller.
        kinesisQueue.add(params.toString());
    }

    /**
     * Builds the same JSON as sendEvent but passes it to native sendSubscriptionInit on the GL
     * thread instead of the queue. It does not touch the recorder.
     */
    public static void notifySubscriptionEvent(final String event, final String parameters) {
        JSONObject params = addKinesisDefaultProperties();
        try {
            params.put("EventName", event);
            JSONObject paramsAux = new JSONObject(parameters);
            mergeJSON(params,paramsAux);
        } catch ( JSONException ex) {
            ex.printStackTrace();
        }

        // Assumes the Cocos2dx context is the Hollywood activity, since the cast fails otherwise.
        Hollywood mainActivity = (Hollywood) Cocos2dxActivity.getContext();
        mainActivity.runOnGLThread(()->sendSubscriptionInit(params.toString()));
    }

    /**
     * Builds a comma-separated Key:Value list such as
     * "Country:USA,Language:eng,Platform:Android,..." and passes it to native code on the GL
     * thread.
     */
    static void setupDefaultDeviceParameters() {
        StringBuilder defaultParameters = new StringBuilder();
        try {
            defaultParameters.append("Country:").append(Locale.getDefault().getISO3Country());
        } catch (MissingResourceException e) {
            defaultParameters.append("Country:").append(Locale.getDefault().getCountry());
        }
        defaultParameters.append(",Language:").append(Locale.getDefault().getISO3Language());
        defaultParameters.append(",Platform:").append("Android");
        defaultParameters.append(",Build:").append("release");
        // Uses the raw offset in seconds and ignores daylight saving. For example, UTC+2 gives
        // 7200.
        defaultParameters.append(",DeviceTimezone:").append(TimeZone.getDefault().getRawOffset() / 1000);
        String bundle = Cocos2dxActivity.getContext().getPackageName();
        defaultParameters.append(",BundleId:").append(bundle);
        String osVer = Build.VERSION.RELEASE;
        // Keeps at most 30 UTF-8 bytes. If the cut falls inside a multi-byte character, it decodes
        // as a replacement character.
        int osVerLength = osVer.getBytes(StandardCharsets.UTF_8).length;
        osVerLength = Math.min(osVerLength, 30);
        osVer = new String(osVer.getBytes(StandardCharsets.UTF_8), 0, osVerLength, StandardCharsets.UTF_8);
        defaultParameters.append(",OSVer:").append(osVer);
        model = Build.MANUFACTURER + " " + Build.MODEL;
        // The model is capped at 63 characters, and the capped value is also what getModel
        // returns.
        if (model.length() > 63)
            model = model.substring(0,63);
        defaultParameters.append(",Model:").append(model);

        String sid = NanoAndroidFunctions.getSID();
        if (sid.length() > 0) {
            defaultParameters.append(",SID:").append(sid);
            // When a SID is present, it is also attached to crash reports as a session parameter.
            CrashReporter.setSessionParameter("sid", sid);
        }

        final String deviceParameters = defaultParameters.toString();
        Hollywood mainActivity = (Hollywood) Cocos2dxActivity.getContext();
        mainActivity.runOnGLThread(()->setDefaultDeviceParameters(deviceParameters));
    }
}
