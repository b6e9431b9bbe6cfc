/*
 * Calls a cross-promotion HTTP API on a background thread and passes each reply to native code on
 * the GL thread. Each public entry point reads the base URL on the calling thread through apiUrl.
 * It then queues a task that builds the request with setUpURLConnection, reads the body with
 * readResponse, and posts the matching native callback through runOnGLThread. The static sApiUrl
 * field is shared by every call. sLink calls back on success and on failure, while the other three
 * call back only when the status is 200–399.
 */
package org.torbezo.hollywood.crosspromo;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.torbezo.hollywood.Hollywood;
import org.torbezo.hollywood.R;

public class SfgEcoCrossPromoAPIAdapter {

    private static final String TAG = "SfgEcoCrossPromoAPIAdap";

    /** The API's base URL; null (the default) takes the sfg_eco_crosspromo_api_url resource. */
    public static String sApiUrl = null;

    /**
     * Uses the override when one has been set, otherwise the string resource. It is read on the
     * caller's thread before the background task starts, so a later change to sApiUrl does not
     * affect a request that is already queued.
     */
    private static String apiUrl(Context context) {
        return sApiUrl != null ? sApiUrl : context.getString(R.string.sfg_eco_crosspromo_api_url);
    }

    /**
     * Joins lines with no separator, because readLine strips line terminators: "{\n}" comes back
     * as "{}". This is harmless for JSON bodies. The stream is closed once reading finishes.
     */
    private static String readResponse(InputStream input) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            StringBuilder responseBuilder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line);
            }

            return responseBuilder.toString();
        } finally {
            input.close();
        }
    }

    /**
     * Sends GET /get-quests?with_ref_link=1. On a status from 200 to 399, the body goes to
     * onQuestsResponseReceived on the GL thread. Other statuses and any IOException produce no
     * callback.
     */
    public static void sGetQuests(String authorizationToken) {
        Context context = Cocos2dxActivity.getContext();

        // The URL is resolved here and captured by the lambda, so the background task never
        // touches sApiUrl.
        String API_URL = apiUrl(context);

        Hollywood.runInBackground(() -> {
            HttpURLConnection connection = null;
            try {
                connection = setUpURLConnection(API_URL + "/get-quests?with_ref_link=1", "GET", authorizationToken);

                // getResponseCode is the call that actually sends the request and waits for the
                // reply.
                int responseCode = connection.getResponseCode();

                if (responseCode >= 200 && responseCode < 400) {
                    String result = readResponse(connection.getInputStream());
                    ((Hollywood) Cocos2dxActivity.getContext()).runOnGLThread(() -> onQuestsResponseReceived(result));
                } else {
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream != null) {
                        String responseMessage = readResponse(errorStream);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                String errorMessage = e.getMessage();
            } finally {
                // Disconnecting in finally releases the connection whether the request succeeded,
                // failed with a status, or threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Uses the same request, status check and callback pattern as sGetQuests, but against
     * /get-target-quests with no query string.
     */
    public static void sGetTargetQuests(String authorizationToken) {
        Context context = Cocos2dxActivity.getContext();

        String API_URL = apiUrl(context);

        Hollywood.runInBackground(() -> {
            HttpURLConnection connection = null;
            try {
                connection = setUpURLConnection(API_URL + "/get-target-quests", "GET", authorizationToken);

                int responseCode = connection.getResponseCode();

                if (responseCode >= 200 && responseCode < 400) {
                    String result = readResponse(connection.getInputStream());
                    ((Hollywood) Cocos2dxActivity.getContext()).runOnGLThread(() -> onTargetQuestsResponseReceived(result));
                } else {
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream != null) {
                        String responseMessage = readResponse(errorStream);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                String errorMessage = e.getMessage();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * POSTs the player id as JSON to /link. It calls back with true and the response body on a
     * status from 200 to 399. For any other status or an IOException, it calls back with false and
     * an error text.
     */
    public static void sLink(String playerId, String authorizationToken) {
        Context context = Cocos2dxActivity.getContext();

        String API_URL = apiUrl(context);

        Hollywood.runInBackground(() -> {
            HttpURLConnection connection = null;
            try {
                connection = setUpURLConnection(API_URL + "/link", "POST", authorizationToken);

                // The body has to be written and the writer closed before getResponseCode, because
                // once the response is read no more output can be sent.
                try (OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream())) {
                    // JSONObject.quote escapes the id and wraps it in quotes, so ab"c becomes
                    // "ab\"c" and the body stays valid JSON.
                    osw.write("{\"player_id\": " + JSONObject.quote(playerId) + "}");
                    osw.flush();
                }

                int responseCode = connection.getResponseCode();

                if (responseCode >= 200 && responseCode < 400) {
                    String result = readResponse(connection.getInputStream());
                    ((Hollywood) Cocos2dxActivity.getContext()).runOnGLThread(() -> onLinkResponseReceived(true, result));
                } else {
                    InputStream errorStream = connection.getErrorStream();
                    // Falls back to "unknown error" when the server sent no error body, so native
                    // code never receives null.
                    String message = errorStream != null ? readResponse(errorStream) : "unknown error";
                    ((Hollywood) Cocos2dxActivity.getContext()).runOnGLThread(() -> onLinkResponseReceived(false, message));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // getMessage can return null, and the same fallback text is used in that case.
                String errorMessage = e.getMessage() != null ? e.getMessage() : "unknown error";
                ((Hollywood) Cocos2dxActivity.getContext()).runOnGLThread(() -> onLinkResponseReceived(false, errorMessage));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Puts questId in the query string, for example 7 gives /start-quest?quest_id=7. The id is
     * passed back with the body so native code can tell which quest the reply belongs to.
     */
    public static void sStartQuest(String authorizationToken, int questId) {
        Context context = Cocos2dxActivity.getContext();

        String API_URL = apiUrl(context);

        Hollywood.runInBackground(() -> {
            HttpURLConnection connection = null;
            try {
                connection = setUpURLConnection(API_URL + "/start-quest?quest_id=" + questId, "GET", authorizationToken);

                int responseCode = connection.getResponseCode();

                if (responseCode >= 200 && responseCode < 400) {
                    String result = readResponse(connection.getInputStream());
                    ((Hollywood) Cocos2dxActivity.getContext()).runOnGLThread(() -> onQuestStartedResponseReceived(questId, result));
                } else {
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream != null) {
                        String responseMessage = readResponse(errorStream);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                String errorMessage = e.getMessage();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Configures the connection without opening it. The network request happens later, at
     * getOutputStream or getResponseCode. FirebasePerfUrlConnection.instrument wraps the
     * connection for Firebase Performance Monitoring. doOutput is enabled only for POST, so GET
     * requests carry no body.
     */
    private static HttpURLConnection setUpURLConnection(String urlString, String requestMethod, String authorizationToken) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        connection.setRequestMethod(requestMethod);
        connection.setDoOutput(requestMethod.equals("POST"));
        connection.setRequestProperty("authorization", "Bearer " + authorizationToken);
        // The API key always comes from the string resource, even when sApiUrl points somewhere
        // else.
        connection.setRequestProperty("x-api-key", Cocos2dxActivity.getContext().getString(R.string.sfg_eco_crosspromo_api_key));
        connection.setRequestProperty("content-type", "application/json");
        connection.setRequestProperty("accept", "application/json");
        return connection;
    }

    /**
     * Implemented in native code. The methods above call these only on the GL thread, through
     * runOnGLThread.
     */
    public static native void onQuestsResponseReceived(String responseMessage);
    public static native void onTargetQuestsResponseReceived(String responseMessage);
    public static native void onLinkResponseReceived(boolean isSuccess, String responseMessage);
    public static native void onQuestStartedResponseReceived(int questId, String responseMessage);
}
