/*
 * Static helpers that the game engine calls for Android services: saving and loading files with an
 * SHA-1 side file, Base64 text coding, locale and device queries, clipboard, sharing and URL
 * intents, a progress spinner, HTTP requests, and analytics sent to both Firebase and Singular.
 * Most methods get the running activity from Cocos2dxActivity.getContext(), so that activity must
 * exist when they are called. View work is posted with runOnUiThread, and results for the native
 * side are posted with runOnGLThread. Singular event and revenue calls run in call order on one
 * shared worker thread, while Firebase calls run on the caller's thread. saveToFileAndHash and
 * readFromFileAndCheckHash work as a pair: the first writes a hash file under the data file's name
 * prefixed with "SLSI", and the second checks the data against it.
 */
package org.torbezo.hollywood;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.torbezo.hollywood.purchase.verification.BillingVerificationManager;

import unnamed.AssertionThrowKt;

@SuppressLint("DefaultLocale")
public class NanoAndroidFunctions {
    /**
     * One worker thread, so Singular calls run one at a time and in the order they were submitted.
     * runAnalyticsAsync sends any failure to CrashReporter, so an error does not escape the
     * worker.
     */
    private static final ExecutorService ANALYTICS_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Pattern is year-month-day hour:minute:second. The static block below makes it read as UTC.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    static {
        // With UTC fixed here, dateStringToTimestamp gives the same result whatever the device
        // time zone is.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    static ProgressDialog mDialog = null;
    /**
     * While true, updateSpinnerVisibility forces the spinner to GONE whatever state was requested.
     */
    static boolean keepProgressHidden = false;
    /**
     * Last requested spinner state (0 is View.VISIBLE). It is kept so that setKeepProgressHidden
     * can apply it again.
     */
    static int spinnerVisibility = 0;
    /**
     * While this is null, updateSpinnerVisibility only records the requested state and skips the
     * view.
     */
    static ProgressBar spinner;

    /**
     * Counts saveToFile calls for "savegame_json2.sav". It is reset to 0 when the fallback files
     * directory cannot be obtained.
     */
    public static int savesCount = 0;

    /**
     * Copies top-level keys into a Bundle by type: Integer becomes int, Long becomes long, any
     * other Number becomes double, and everything else (booleans, strings, nested objects) is
     * stored as its toString text. Explicit nulls are dropped. Example: {"a":1,"b":true,"c":null}
     * gives int a=1, string b="true", and no key c.
     */
    private static Bundle bundleFromJson(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            // JSONObject.NULL marks a JSON null value. Skipping it leaves the key absent instead
            // of storing the text "null".
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            if (value instanceof Integer) {
                bundle.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Long) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }


    /**
     * Returns true only when the server answers HTTP 200; any other status or any exception gives
     * false. This blocks on the network, and on Android's main thread the call throws, which is
     * caught here and also gives false.
     */
    public static boolean canOpenURL(String url) {
        HttpURLConnection con = null;
        try {
            // instrument wraps the connection for Firebase Performance monitoring. The request
            // itself is sent by getResponseCode.
            con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            int responseCode = con.getResponseCode();
            return responseCode == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            // con is still null when the URL cannot be parsed, so disconnect runs only when a
            // connection object was created.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Returns the app's internal files directory as an absolute path, creating it if needed. An
     * empty string means it does not exist, and callers test for length > 0.
     */
    private static String checkFilesDir() {
        String path = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
        File dir = new File(path);
        dir.mkdirs();
        if (!dir.exists()) {
            return "";
        }
        return path;
    }

    /**
     * Appends the fixed suffix, takes the SHA-1 as 40 uppercase hex characters, and compares
     * exactly. The stored hash must therefore be uppercase, which readFromFileAndCheckHash ensures
     * before calling this.
     */
    public static boolean checkHash(String text, String hash) {
        text += "3nano2Pass1save";

        byte[] bytesOfMessage = text.getBytes();
        String hashValue = createHash(bytesOfMessage);

        if (hashValue.equals(hash)) {
            return true;
        } else {
            return false;
        }
    }

    public static void clearUserDefault() {
        Cocos2dxHelper.clearUserDefault();
    }


    /**
     * Creates the destination's parent directories when the destination is missing, then copies in
     * 1 KB chunks, replacing any existing destination content. Any exception gives false.
     */
    private static boolean copyItem(String sourceItemUrl, String destItemUrl) {
        try {
            File destFile = new File(destItemUrl);
            if (!destFile.exists()) {
                File destFileDir = new File(destFile.getParent());
                destFileDir.mkdirs();
            }

            InputStream in = new FileInputStream(sourceItemUrl);
            OutputStream out = new FileOutputStream(destItemUrl);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();

            out.flush();
            out.close();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @SuppressLint("NewApi")
    public static void copyToClipboard(String text) {
        Context context = Cocos2dxActivity.getContext();
        ((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(text, text);
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Returns true when the path already exists or mkdir succeeds. mkdir creates only the last
     * path component, so a missing parent makes this return false.
     */
    private static boolean createDirectory(String path) {
        boolean created = true;

        File file = new File(path);
        if (!file.exists()) {
            created = file.mkdir();
        }

        if (created) {
            return true;
        }

        return false;
    }


    /**
     * Creates missing parent directories, then an empty file. createNewFile leaves an existing
     * file untouched, and an IOException is only printed.
     */
    private static void createFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            System.err.println("already exists: " + e.getMessage());
        }
    }

    /**
     * Base64.DEFAULT accepts the line breaks that encodeToBase64 inserts. Malformed input gives
     * "".
     */
    public static String decodeFromBase64(String text) {
        try {
            byte[] cryptoBytes = Base64.decode(text, Base64.DEFAULT);
            String data = new String(cryptoBytes, "UTF-8");

            return data;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the SHA-1 of the bytes as 40 uppercase hex characters. Example: the byte 0xAB (Java
     * value -85) becomes the int 0xFFFFFFAB; masking with 0xF0 and shifting gives 10 ('A'), and
     * masking with 0x0F gives 11 ('B'), so it is written "AB".
     */
    private static String createHash(byte[] toHash) {

        char[] hexDigits =
                {'0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] bytes = md.digest(toHash);
        char[] result = new char[bytes.length * 2];

        int bite;

        for (int i = 0; i < bytes.length; i++) {
            bite = bytes[i];
            // The mask is applied before the shift, so the sign bits copied in when the byte
            // widens to int never reach the index.
            result[i * 2] = hexDigits[(bite & 0xF0) >>> 4];
            result[i * 2 + 1] = hexDigits[bite & 0x0F];
        }

        return new String(result);
    }

    /**
     * Base64.DEFAULT wraps output every 76 characters and ends it with a newline. If encoding
     * throws, the original text is returned unchanged.
     */
    public static String encodeToBase64(String text) {

        try {
            byte[] data = text.getBytes("UTF-8");

            String base64 = Base64.encodeToString(data, Base64.DEFAULT);

            return base64;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Returns the country as Locale reports it, for example "US". It is empty when the default
     * locale has no country.
     */
    public static String currentLocale() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns milliseconds since the epoch as a double, or 0.0 when parsing fails.
     * internetDateStringToTimestamp returns seconds instead.
     */
    public static double dateStringToTimestamp(String dateString) {
        long time;
        try {
            time = DATE_FORMAT.parse(dateString).getTime();
        } catch (ParseException e) {
            return 0.0;
        }
        return time;
    }

    /**
     * finishAffinity closes this activity and the activities below it in the task that share its
     * affinity.
     */
    public static void exitApp() {
        Hollywood activity = (Hollywood) Cocos2dxActivity.getContext();
        activity.finishAffinity();
    }

    private static boolean fileOrDirectoryExists(String path) {
        File file = new File(path);

        if (file.exists()) {
            return true;
        }

        return false;
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Reads the "IFA" entry from the preferences file named after the Hollywood class, and returns
     * "" until that entry has been stored. Mode 0 is MODE_PRIVATE.
     */
    public static String getAdvertisingIdentifier() {
        Context context = Cocos2dxActivity.getContext();
        SharedPreferences settings = context.getSharedPreferences(Hollywood.class.getSimpleName(), 0);
        String ifa = settings.getString("IFA", "");

        return ifa;
    }

    /**
     * Lists entries under the given path inside the APK assets. On failure the stack trace is
     * printed and null is returned.
     */
    private static String[] getAllFilesInBundleDirectory(String path) {
        String[] files = null;

        try {
            files = Cocos2dxActivity.getContext().getAssets().list(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return files;
    }

    /**
     * Joins entry names, each followed by ";". Example: entries a and b give "a;b;". A path that
     * is not a directory gives "".
     */
    private static String getAllFilesInDirectory(String path) {
        File dir = new File(path);
        StringBuilder sb = new StringBuilder();
        if (dir.isDirectory()) {
            File[] listFile = dir.listFiles();

            for (File file : listFile) {
                sb.append(file.getName());
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Lowercased two-letter country code, for example "us".
     */
    public static String getCountryCode() {
        String countryCode = Locale.getDefault().getCountry();

        return countryCode.toLowerCase();
    }

    /**
     * getISO3Country throws MissingResourceException when the country has no three-letter code,
     * and that case returns "".
     */
    public static String getCountryCodeISO3() {
        try {
            String countryCode3 = Locale.getDefault().getISO3Country();
            return countryCode3;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguageCode() {
        final Locale locale = Locale.getDefault();
        final String language = locale.getLanguage();

        // Indonesian may be reported as "in"; for it and for the Indonesia country always report "id"
        if (locale.getCountry().equals("ID") || language.equals("in")) {
            return "id";
        }

        return language;
    }

    public static String getModel() {
        return DeviceInfoManager.getModel();
    }

    public static String getOs() { return "mobile"; }

    /**
     * From API 28 this reads the signing-certificate history, which includes rotated-out
     * certificates; earlier versions read GET_SIGNATURES. The StringUtils.shortHash of each
     * certificate is concatenated in order. Returns "" when there are no certificates or the
     * package is not found.
     */
    public static String getSID () {
        try {
            Context context = (Hollywood) Cocos2dxActivity.getContext();
            final PackageManager pm = context.getPackageManager();
            final String appName = context.getPackageName();

            Signature[] signatures = null;
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
                signatures = pm.getPackageInfo(appName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getSigningCertificateHistory();
            } else {
                signatures = pm.getPackageInfo(appName, PackageManager.GET_SIGNATURES).signatures;
            }

            StringBuilder mSignatures = new StringBuilder();
            for ( Signature sign: signatures ) {
                mSignatures.append( StringUtils.shortHash( sign.toByteArray() ) );
            }

            if ( mSignatures.length() > 0) {
                return mSignatures.toString();
            }
        } catch (PackageManager.NameNotFoundException e) { }
        return "";
    }

    /**
     * Goes through applySpinnerVisibility rather than the view, so the GONE state is recorded even
     * while spinner is null.
     */
    public static void hideActivityDialog() {
        Context context = Cocos2dxActivity.getContext();
        ((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applySpinnerVisibility(View.GONE);
            }
        });
    }


    /**
     * Parses with ISO_INSTANT (a UTC timestamp ending in Z). Returns whole seconds since the
     * epoch, dropping fractional seconds, or 0.0 when parsing fails.
     */
    public static double internetDateStringToTimestamp(String internetDateString) {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;
            TemporalAccessor accessor = formatter.parse(internetDateString);
            long timestamp = Instant.from(accessor).getEpochSecond();

            return timestamp;
        } catch (DateTimeParseException dateTimeParseException) {
        }

        return 0.0;
    }

    public static boolean isPushNotificationEnabled() {
        // Starts as true, so it stays enabled when FCMHelper throws ActivityNotFoundException.
        Boolean enabled = true;

        try {
            enabled = FCMHelper.areNotificationsEnabled();
        } catch (ActivityNotFoundException exception) {
        }

        return enabled;
    }

    /**
     * Empty or null network and currency fall back to "Unknown" and "USD". Invalid customParams
     * JSON becomes an empty parameter set, and "ad_impression" is still logged to Firebase on this
     * thread, while the Singular revenue call is queued on the analytics worker.
     */
    public static void logAdRevenue(String monetizationNetwork, String currency, double revenue, String customParams) {
        String safeNetwork = (monetizationNetwork == null || monetizationNetwork.isEmpty()) ? "Unknown" : monetizationNetwork;
        String safeCurrency = (currency == null || currency.isEmpty()) ? "USD" : currency;

        JSONObject params;
        try {
            params = new JSONObject(customParams);
        } catch (JSONException e) {
            params = new JSONObject();
        }
        trackFirebaseEventWithParameters("ad_impression", bundleFromJson(params));

        runAnalyticsAsync("Singular ad revenue " + safeNetwork,
                () -> Singular.adRevenue(new SingularAdData(safeNetwork, safeCurrency, revenue)));
    }

    /**
     * The same parsed parameters go to Singular (queued) and to Firebase (converted by
     * bundleFromJson and sent on this thread). Invalid JSON sends the event with no parameters.
     */
    public static void logAnalyticsEvent(String eventName, String customParams) {
        JSONObject params;
        try {
            params = new JSONObject(customParams);
        } catch (JSONException e) {
            params = new JSONObject();
        }

        logSingularEvent(eventName, params);

        Bundle providerParams = bundleFromJson(params);
        trackFirebaseEventWithParameters(eventName, providerParams);
    }

    /**
     * Sends the event to both providers with no parameters. Singular is queued and Firebase runs
     * on this thread.
     */
    public static void logAnalyticsEvent(String eventName) {
        logSingularEvent(eventName);
        trackFirebaseEvent(eventName);
    }

    /**
     * Prints the stack trace only for the main save file name; other paths stay silent.
     */
    private static void logIOExceptionOnFileClose(Exception e, String path, boolean isSave) {

        if (path.equals("savegame_json2.sav")) {
            e.printStackTrace();
        }
    }

    /**
     * Each logSingularEvent overload captures its arguments in a lambda and queues it on the
     * analytics worker, so the call returns before Singular sees it.
     */
    public static void logSingularEvent(final String eventName) {
        runAnalyticsAsync("Singular event " + eventName, () -> Singular.event(eventName));
    }

    public static void logSingularEvent(final String eventName, final String param1Key, final String param1Value) {
        runAnalyticsAsync("Singular event " + eventName, () -> Singular.event(eventName, param1Key, param1Value));
    }

    public static void logSingularEvent(final String eventName, final String param1Key, final int param1Value) {
        runAnalyticsAsync("Singular event " + eventName, () -> Singular.event(eventName, param1Key, param1Value));
    }

    public static void logSingularEvent(final String eventName, final JSONObject customParams) {
        runAnalyticsAsync("Singular event " + eventName, () -> Singular.eventJSON(eventName, customParams));
    }

    /**
     * Catches Throwable so a failing SDK call is reported to CrashReporter instead of propagating
     * out of the worker thread.
     */
    private static void runAnalyticsAsync(String eventName, Runnable task) {
        ANALYTICS_EXECUTOR.execute(() -> {
            try {
                task.run();
            } catch (Throwable throwable) {
                CrashReporter.recordException(throwable);
            }
        });
    }

    /**
     * Locale-sensitive lowercasing. Under a Turkish default locale, for example, "I" becomes
     * dotless "ı".
     */
    public static String lowercaseText(String text) {
        return text.toLowerCase(Locale.getDefault());
    }

    /**
     * Sets a View's visibility, so it must run on the UI thread, as in hideActivityDialog.
     */
    public static void applySpinnerVisibility(int spinnerState) {
        updateSpinnerVisibility(spinnerState);
    }


    /**
     * Removes only a leading "af_", so "af_tutorial" is logged as "tutorial". Names without that
     * prefix pass through unchanged.
     */
    public static void marketingTrackEvent(String eventName) {
        String normalizedName = eventName.startsWith("af_") ? eventName.substring(3) : eventName;
        logSingularEvent(normalizedName);
    }

    public static void marketingTrackFanGiftsLevel(int level) {
        String levelString = "fan_gifts_achieved";
        logSingularEvent(levelString, "level", level);
    }

    /**
     * Sends the event to both providers under different names: "first_purchase" with content_id to
     * Singular, and "firstPurchase" to Firebase.
     */
    public static void marketingTrackFirstPurchase(String event) {
        logSingularEvent("first_purchase", "content_id", event);
        trackFirebaseEvent("firstPurchase");
    }

    public static void marketingTrackInAppMenuOpened(int inAppMenuType) {
        logSingularEvent("in_app_menu_opened", "level", inAppMenuType);
    }

    /**
     * Logs two Singular events. For level 5 these are "level_completed" with level=5, and a
     * separate parameterless "level5_achieved".
     */
    public static void marketingTrackLevelUp(int currentLevel) {
        logSingularEvent("level_completed", "level", currentLevel);

        String levelString = "level" + currentLevel + "_achieved";
        logSingularEvent(levelString);
    }

    /**
     * Logs the same bundle to Firebase under three event names, with currency "USD" and value
     * revenue * 0.7. Example: revenue 10.0 gives value 7.0.
     */
    public static void marketingTrackPurchase(final double revenue, double estimatedRoas, final double amount, String season, final String content, String seasonNum) {
        final String adRevenueCurrency = "USD";

        Bundle firebaseParams = new Bundle();
        firebaseParams.putString("currency", adRevenueCurrency);
        firebaseParams.putDouble("value", revenue * 0.7);
        trackFirebaseEventWithParameters("in_app_purchase_D7", firebaseParams);
        trackFirebaseEventWithParameters("in_app_purchase_D14", firebaseParams);
        trackFirebaseEventWithParameters("in_app_purchase_D28", firebaseParams);
    }

    /**
     * Returns the 16-byte MD5 of the file. If the path does not exist, every "tmp/" in it is
     * removed and that path is tried instead, so "a/tmp/x" becomes "a/x". Any failure returns
     * null.
     */
    @Nullable
    public static byte[] md5(String filename){
        try {
            File file = new File(filename);
            if (!file.exists()) {
                filename = filename.replace("tmp/", "");
            }

            FileInputStream fis = new FileInputStream(filename);
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileChannel channel = fis.getChannel();
            ByteBuffer buff = ByteBuffer.allocate(2048);
            // flip exposes the bytes just read to the digest, and clear empties the buffer for the
            // next read. Without both, data would be skipped or hashed twice.
            while(channel.read(buff) != -1) {
                buff.flip();
                md.update(buff);
                buff.clear();
            }
            fis.close();
            channel.close();
            return md.digest();
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * params is semicolon-separated: title;body;cancel;ok;neutral. Fewer than two fields shows
     * nothing, and missing button texts become "". split drops trailing empty fields, so
     * "Hi;Text;;" counts as two fields, while "Hi;Text;No" sets only cancel to "No".
     */
    public static void nanoDialogSpawner(String params, int objectID) {
        String[] separated = params.split(";");

        int sizeOfParams = separated.length;

        if (sizeOfParams < 2) {
            return;
        }

        separated.toString();
        String title = separated[0];
        String body = separated[1];

        String cancelButtonText = "";
        String okButtonText = "";
        String neutralButtonText = "";

        if (sizeOfParams > 2) {
            cancelButtonText = separated[2];
        }

        if (sizeOfParams > 3) {
            okButtonText = separated[3];
        }

        if (sizeOfParams > 4) {
            neutralButtonText = separated[4];
        }

        // The button variables are reassigned above, so they are not effectively final and need
        // these final copies for the anonymous Runnable to capture them.
        final String cancelText = cancelButtonText;
        final String okText = okButtonText;
        final String neutralText = neutralButtonText;

        Context context = Cocos2dxActivity.getContext();
        ((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new NanoAlertDialog().createDialog(title, body, cancelText,  okText, neutralText, objectID);
            }
        });
    }

    public static void openMarketingUrl(String urlInput) {
        Hollywood.runInBackground(() -> {
            HttpsURLConnection connection = null;
            try {
                // Create the query URL
                String urlQuery = urlInput;
                urlQuery = urlQuery + "&advertising_id=" + BillingVerificationManager.getGoogleAdId();
                String androidId = Settings.Secure.getString(((Cocos2dxActivity) Cocos2dxActivity.getContext()).getContentResolver(), Settings.Secure.ANDROID_ID);
                urlQuery = urlQuery + "&android_id=" + androidId;
                URL url = new URL(urlQuery);

                // Open the connection
                connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(FlowOfferRequestTask.CONNECTION_TIMEOUT);

                // Initiate connection
                connection.connect();

                // Error responses are not processed further
                if (connection.getResponseCode() >= 400) {
                    connection.getResponseCode();
                    Objects.toString(connection.getErrorStream());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection may still be null if opening it failed
                if (connection != null) {
                    connection.disconnect();
                }
            }

        });
    }

    // this function open input URL
    public static void openURL(String urlInput) {
        // If no installed app handles the URI, ActivityNotFoundException is swallowed and nothing
        // happens. The activity context is used, so the intent needs no new-task flag.
        Context context = Cocos2dxActivity.getContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlInput));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Sizes the buffer from the channel size, fills it with one read, and decodes it with the
     * platform default charset. On failure other paths get "", while the main save file prints the
     * error, calls AssertionThrowKt.throwAssertionError(), and returns null if that call returns.
     */
    private static String readFileStream(FileInputStream fin, String path) {
        try {
            FileChannel fc = fin.getChannel();
            byte[] bytes = new byte[(int) fc.size()];
            fin.read(bytes);
            return new String(bytes);
        } catch (Exception e) {
            if (!path.equals("savegame_json2.sav")) {
                return "";
            }
            e.printStackTrace();
            AssertionThrowKt.throwAssertionError();
            return null;
        }
    }

    /**
     * First tries openFileInput in app-private storage. If that throws FileNotFoundException, it
     * opens filesDir/path directly. If neither succeeds the result stays "", and I/O errors go to
     * logIOExceptionOnFileClose.
     */
    public static String readFromFile(String path) {
        String result = "";

        try {
            FileInputStream fin = Cocos2dxActivity.getContext().openFileInput(path);
            result = readFileStream(fin, path);
            fin.close();
        } catch (FileNotFoundException e1) {
            try {
                String filesDir = checkFilesDir();
                if (filesDir.length() > 0) {
                    FileInputStream fin;
                    fin = new FileInputStream(filesDir + "/" + path);

                    result = readFileStream(fin, path);
                    fin.close();
                }
            } catch (FileNotFoundException e) {
                e1.printStackTrace();

                Activity activity = (Activity) Cocos2dxActivity.getContext();
                activity.getSharedPreferences("Cocos2dxPrefsFile", 0);
            } catch (IOException exception) {
                logIOExceptionOnFileClose(exception, path, false);
            }
        } catch (IOException exception) {
            logIOExceptionOnFileClose(exception, path, false);
        }

        return result;
    }

    /**
     * The hash is compared against the stored text before any Base64 decoding, because
     * saveToFileAndHash hashes exactly what it wrote. Example: if both files are missing, text and
     * sha1 are "", the hash of the suffix alone does not equal "", and "" is returned.
     */
    public static String readFromFileAndCheckHash(String path) {
        String text = readFromFile(path);
        String sha1 = readFromFile("SLSI" + path);

        sha1 = sha1.toUpperCase(Locale.getDefault());

        if (checkHash(text, sha1)) {
            Activity activity = (Activity) Cocos2dxActivity.getContext();
            SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", 0);
            // The preference defaults to true, so text is Base64-decoded unless "saveUsingBase64"
            // has been stored as false.
            boolean usingBase64 = prefs.getBoolean("saveUsingBase64", true);
            if (usingBase64) {
                return decodeFromBase64(text);
            } else {
                return text;
            }
        } else {
            return "";
        }
    }


    /**
     * Deletes the directory itself as well as its contents. Returns true unless an exception
     * escapes; a false result from File.delete is not checked.
     */
    private static boolean removeAllFilesInDirectory(String path) {
        try {
            File dir = new File(path);
            deleteRecursive(dir);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returns true whenever the path existed, whether or not delete() succeeded; a missing path
     * gives false. delete() does not remove a non-empty directory.
     */
    private static boolean removeFileOrDirectory(String path) {
        try {
            File file = new File(path);

            if (file.exists()) {
                file.delete();

                return true;
            }
        } catch (Exception e) {
            return false;
        }


        return false;
    }


    public static void requestFlowOffer(String host, String jsonBodyString) {
        // The task's doInBackground runs off the main thread, and onPostExecute then passes the
        // result to Hollywood on the main thread.
        new FlowOfferRequestTask(host, jsonBodyString).execute();
    }

    /**
     * Runs on the UI thread. On Android 13 and later, a denied POST_NOTIFICATIONS permission is
     * requested with request code 10555, and the answer arrives through the activity's permission
     * callback. Otherwise notificationPermissionInteracted(true, false) is called right away on
     * the GL thread.
     */
    public static void requestNotificationPermission() {
        Hollywood context = (Hollywood) Cocos2dxActivity.getContext();
        context.runOnUiThread(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    // Set before the system permission dialog appears; showing that dialog pauses
                    // the activity.
                    Hollywood.blockGLResume(true);
                    context.requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 10555);
                } else {
                    context.runOnGLThread(() -> {
                        context.notificationPermissionInteracted(true, false);
                    });
                }
            } else {
                context.runOnGLThread(() -> {
                    context.notificationPermissionInteracted(true, false);
                });
            }
        });
    }

    /**
     * Writes to private storage in MODE_PRIVATE, which replaces any earlier content, then checks
     * that the file exists. If the write failed or the file is missing, it writes again to
     * filesDir plus the path. If that directory cannot be obtained, savesCount is reset and false
     * is returned. Open errors call throwAssertionError and return false.
     */
    public static boolean saveToFile(String text, String path) {

        if (path.equals("savegame_json2.sav")) {
            savesCount++;
        }
        boolean success = true;

        try {
            FileOutputStream fOut = ((Hollywood)Cocos2dxActivity.getContext()).openFileOutput(path, Context.MODE_PRIVATE);
            success = writeFileStream(fOut, text, path);
            fOut.close();
        } catch (FileNotFoundException e1) {
            if (path.equals("savegame_json2.sav")) {
                e1.printStackTrace();
            }
            AssertionThrowKt.throwAssertionError();
            return false;
        } catch (IOException exception) {
            logIOExceptionOnFileClose(exception, path, true);
            AssertionThrowKt.throwAssertionError();
            return false;
        }

        // getFileStreamPath gives the same file that openFileOutput wrote, so its existence
        // confirms the first write.
        File f = Cocos2dxActivity.getContext().getFileStreamPath(path);

        if (!success || f == null || !f.exists()) {
            String filesDir = checkFilesDir();
            if (filesDir.length() > 0) {
                try {
                    FileOutputStream fallbackStream = new FileOutputStream(filesDir + File.separator + path);
                    success = writeFileStream(fallbackStream, text, path);
                    fallbackStream.close();
                } catch (FileNotFoundException e2) {
                    if (path.equals("savegame_json2.sav")) {
                        e2.printStackTrace();
                    }
                    AssertionThrowKt.throwAssertionError();
                    return false;
                } catch (IOException exception) {
                    logIOExceptionOnFileClose(exception, path, true);
                    AssertionThrowKt.throwAssertionError();
                    return false;
                }


            } else {
                savesCount = 0;
                AssertionThrowKt.throwAssertionError();
                return false;
            }
        }

        return success;
    }

    /**
     * Writes the data first, then the uppercase SHA-1 of the text plus the fixed suffix under
     * "SLSI" + path. If the process stops between the two writes, the old hash no longer matches
     * the new text, and readFromFileAndCheckHash returns "". The result is false when the hash
     * write fails; otherwise it is the data write's result.
     */
    public static boolean saveToFileAndHash(String text, String path) {
        boolean success = saveToFile(text, path);

        text += "3nano2Pass1save";
        byte[] bytesOfMessage = text.getBytes();
        String sha1 = createHash(bytesOfMessage);

        if (!saveToFile(sha1, "SLSI" + path)) {
            return false;
        }

        return success;
    }

    /**
     * Sets each top-level key as a Firebase user property, storing its value as text: numbers
     * become their digits and nested objects their JSON. names() is null for an empty object, so
     * invalid or empty JSON sets nothing.
     */
    public static void setFirebaseUserProperties(String userPropertiesJson)
    {
        JSONObject propertyData;
        try {
            propertyData = new JSONObject(userPropertiesJson);
        } catch (JSONException e) {
            propertyData = new JSONObject();
        }

        JSONArray propertyNames = propertyData.names();
        int propertyCount = propertyNames != null ? propertyNames.length() : 0;

        for (int i = 0; i < propertyCount; i++)
        {
            String propName = propertyNames.optString(i);
            String propValue = propertyData.optString(propName, "");
            Hollywood.getmFirebaseAnalytics().setUserProperty(propName, propValue);
        }
    }

    /**
     * Applies the last requested state again so the change takes effect at once. It touches the
     * spinner View, so call it on the UI thread.
     */
    public static void setKeepProgressHidden(boolean hidden) {
        keepProgressHidden = hidden;
        updateSpinnerVisibility(spinnerVisibility);
    }

    public static void setSingularUsername(String username) {
        Singular.setCustomUserId(username);
    }

    /**
     * Opens a share chooser with no title for plain text carrying the code, started from the
     * current activity.
     */
    public static void shareRedeemCode(String redeemcode) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, redeemcode);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, null);

        Context activity = Cocos2dxActivity.getContext();
        ((Cocos2dxActivity) activity).startActivity(shareIntent);
    }

    /**
     * Implemented on the native side; tryGetIPAddress calls it on the GL thread.
     */
    public static native void onIpAddressResolved(String ipAddress);

    /**
     * The balance is built as {"money":m,"gems":g}. Firebase gets it as a JSON string, because a
     * Bundle cannot hold a JSONObject, while Singular gets it as a nested object. Example: money
     * 100 and gems 5 give balance "{"money":100,"gems":5}".
     */
    public static void earnVirtualCurrencyAnalyticsEvent(String currencyName, int itemValue, String itemGroup, String itemName, int money, int gems) {
        JSONObject balance = new JSONObject();
        try {
            balance.put("money", money);
            balance.put("gems", gems);
        } catch (JSONException ignored) {
        }
        Bundle bundle = new Bundle();
        bundle.putString("currency_name", currencyName);
        bundle.putInt("item_value", itemValue);
        bundle.putString("item_group", itemGroup);
        bundle.putString("item_name", itemName);
        bundle.putString("balance", balance.toString());
        trackFirebaseEventWithParameters("earn_virtual_currency", bundle);
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("currency_name", currencyName);
            eventParams.put("item_value", itemValue);
            eventParams.put("item_group", itemGroup);
            eventParams.put("item_name", itemName);
            eventParams.put("balance", balance);
        } catch (JSONException ignored2) {
        }
        logSingularEvent("earn_virtual_currency", eventParams);
    }

    /**
     * Same shape as earnVirtualCurrencyAnalyticsEvent, but logged to both providers as
     * "spend_virtual_currency".
     */
    public static void spendVirtualCurrencyAnalyticsEvent(String currencyName, int itemValue, String itemGroup, String itemName, int money, int gems) {
        JSONObject balance = new JSONObject();
        try {
            balance.put("money", money);
            balance.put("gems", gems);
        } catch (JSONException ignored) {
        }
        Bundle bundle = new Bundle();
        bundle.putString("currency_name", currencyName);
        bundle.putInt("item_value", itemValue);
        bundle.putString("item_group", itemGroup);
        bundle.putString("item_name", itemName);
        bundle.putString("balance", balance.toString());
        trackFirebaseEventWithParameters("spend_virtual_currency", bundle);
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("currency_name", currencyName);
            eventParams.put("item_value", itemValue);
            eventParams.put("item_group", itemGroup);
            eventParams.put("item_name", itemName);
            eventParams.put("balance", balance);
        } catch (JSONException ignored2) {
        }
        logSingularEvent("spend_virtual_currency", eventParams);
    }

    /**
     * Sends the event to Firebase on the caller's thread with no parameters.
     */
    public static void trackFirebaseEvent(String eventName) {
        Hollywood.getmFirebaseAnalytics().logEvent(eventName, null);
    }

    public static void trackFirebaseEventWithParameters(String eventName, Bundle extras) {
        Hollywood.getmFirebaseAnalytics().logEvent(eventName, extras);
    }

    /**
     * Resolves the host on a new single-thread executor created for this call. Success or failure,
     * finally posts the address, or "" on failure, to the GL thread, then shuts the executor down
     * so its thread ends after this one task.
     */
    public static void tryGetIPAddress(String host) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            String ipAddress = "";
            try {
                ipAddress = InetAddress.getByName(host).getHostAddress();
            } catch (Exception e) {
                e.getMessage();
            } finally {
                String resolvedIp = ipAddress;
                ((Hollywood) Cocos2dxActivity.getContext()).runOnGLThread(() -> onIpAddressResolved(resolvedIp));
                executor.shutdownNow();
            }
        });
    }


    /**
     * Records the requested state even while spinner is null, so setKeepProgressHidden can apply
     * it later. keepProgressHidden overrides the state with GONE.
     */
    private static void updateSpinnerVisibility(int vis) {
        spinnerVisibility = vis;

        if (spinner != null) {
            spinner.setVisibility(keepProgressHidden ? View.GONE : vis);
        }
    }

    /**
     * Uppercases the whole text but keeps only the first resulting character. Where uppercasing
     * expands a letter, only the first char survives: "ßa" uppercases to "SSA" and gives "S" + "a"
     * = "Sa". Empty text is returned as is.
     */
    public static String uppercaseFirstLetter(String text) {
            if (text.isEmpty()) {
                return text;
            }
            return uppercaseText(text).charAt(0) + text.substring(1);
    }

    public static String uppercaseText(String text) {
        return text.toUpperCase(Locale.getDefault());
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Writes the bytes in the platform default charset but does not close the stream; the caller
     * closes it. On IOException the main save file prints the error, other paths call
     * throwAssertionError, and false is returned.
     */
    private static boolean writeFileStream(FileOutputStream fOut, String text, String path) {
        boolean success = true;
        try {
            fOut.write(text.getBytes());
        } catch (IOException ex) {
            if (path.equals("savegame_json2.sav")) {
                ex.printStackTrace();
            } else {
                AssertionThrowKt.throwAssertionError();
            }
            success = false;
        }
        return success;
    }

    /**
     * Same as the other readFileStream, except the caller supplies the buffer size instead of the
     * channel size.
     */
    private static String readFileStream(FileInputStream fin, String path, int fileSize) {
        try {
            byte[] bytes = new byte[fileSize];
            fin.read(bytes);
            return new String(bytes);
        } catch (Exception e) {
            if (!path.equals("savegame_json2.sav")) {
                return "";
            }
            e.printStackTrace();
            AssertionThrowKt.throwAssertionError();
            return null;
        }
    }

    /**
     * Posts a JSON body to host and returns the response JSON with two keys added: "success" (1 or
     * 0) and "statusCode". onPostExecute hands that text to Hollywood.
     */
    public static class FlowOfferRequestTask extends AsyncTask<String, String, String> {
        /**
         * 15000 ms. openMarketingUrl also reads it; a nested class's private members are visible
         * to the enclosing class.
         */
        private static final int CONNECTION_TIMEOUT = 15000;
        private static final int READ_TIMEOUT = 15000;

        private String host;
        private String data;

        public FlowOfferRequestTask(String host, String data) {
            this.host = host;
            this.data = data;
        }

        @Override
        public String doInBackground(String... params) {
            HttpURLConnection connection = null;
            JSONObject jsonResponse = null;
            try {
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(host).openConnection());
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.connect();

                // OutputStreamWriter encodes the body in the platform default charset, which is
                // UTF-8 on Android.
                OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
                out.write(data);
                out.flush();
                out.close();

                int statusCode = connection.getResponseCode();
                boolean success = statusCode == HttpURLConnection.HTTP_OK;

                String response = "";
                if (success) {
                    // Lines are joined without newlines; newlines between JSON tokens are only
                    // whitespace.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    try {
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                    response = builder.toString();
                }

                // An empty body yields only the two added keys. A body that is not a JSON object
                // throws here, so jsonResponse stays null. Keys named success or statusCode in the
                // body are overwritten.
                jsonResponse = response.isEmpty() ? new JSONObject() : new JSONObject(response);
                jsonResponse.put("success", success ? 1 : 0);
                jsonResponse.put("statusCode", statusCode);
            } catch (SocketTimeoutException e) {
                jsonResponse = new JSONObject();
                try {
                    jsonResponse.put("success", 0);
                    jsonResponse.put("statusCode", 0);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // "" only when a non-timeout exception left jsonResponse null.
            return jsonResponse != null ? jsonResponse.toString() : "";
        }

        @Override
        public void onPostExecute(String result) {
            Hollywood.onFlowOfferResponseReceived(result);
        }
    }
}
