/*
 * The backend calls over HTTP (OkHttp) against the base URL: JSON bodies, the session's headers,
 * answers on OkHttp's threads.
 */
package com.syrira.syriraSDK.core.network.client;

import androidx.annotation.NonNull;

import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.api.EventListener;
import com.syrira.syriraSDK.api.NotificationCallback;
import com.syrira.syriraSDK.core.data.ApplicationData;
import com.syrira.syriraSDK.core.data.UserData;
import com.syrira.syriraSDK.engine.events.EventBuilder;
import com.syrira.syriraSDK.loyalty.model.iad.IAdModel;
import com.syrira.syriraSDK.utils.json.JsonUtils;
import com.syrira.syriraSDK.utils.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkManagerImpl implements NetworkManager {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    private final String baseUrl;
    private final UserData userData;
    private final ApplicationData applicationData;

    public NetworkManagerImpl(String baseUrl, UserData userData, ApplicationData applicationData) {
        this.baseUrl = baseUrl;
        this.userData = userData;
        this.applicationData = applicationData;
    }

    @Override
    public void start(JSONObject body, ApiCallback callback) {
        call(post("start", body), callback);
    }

    @Override
    public void sendEvents(JSONObject batch, ApiCallback callback) {
        call(post("events", batch), callback);
    }

    @Override
    public void sendRequest(JSONObject event) {
        JSONObject header = EventBuilder.createHeader(userData.userName, userData.userId,
                applicationData.packageName, applicationData.appToken, applicationData.sdkVersion,
                userData.timeZone, applicationData.appVersion, UUID.randomUUID().toString(),
                String.valueOf(userData.locale), userData.deviceId, userData.sessionId);
        JSONObject batch = new JSONObject();
        try {
            batch.put("messages", new JSONArray().put(EventBuilder.wrapMessage(header, event)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        call(post("events", batch), null);
    }

    @Override
    public void loyalty(HashMap<String, String> levels, EventListener<?> listener) {
        call(get("loyalty", levels), toCallback(listener));
    }

    @Override
    public void loyaltyDetails(HashMap<String, String> levels, EventListener<?> listener) {
        call(get("loyalty/details", levels), toCallback(listener));
    }

    @Override
    public void loyaltyTheme(EventListener<?> listener) {
        call(get("loyalty/theme", null), toCallback(listener));
    }

    @Override
    public void content(String type, String id, ApiCallback callback) {
        call(get("loyalty/content/" + type + "/" + id, null), callback);
    }

    @Override
    public void startRedemption(String type, String id, EventListener<?> listener) {
        call(post("loyalty/redemptions/" + type + "/" + id, new JSONObject()), toCallback(listener));
    }

    @Override
    public void completeRedemption(boolean isSuccess, String redemptionId, EventListener<?> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("success", isSuccess);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        call(post("loyalty/redemptions/" + redemptionId + "/complete", body), toCallback(listener));
    }

    @Override
    public void clearNotification(final String notificationId, final NotificationCallback callback) {
        call(request("loyalty/notifications/" + notificationId, null).delete().build(), new ApiCallback() {
            @Override
            public void onSuccess(Object result, ApiResponse response) {
                if (callback != null) callback.onNotificationCleared(notificationId, true);
            }

            @Override
            public void onError(ApiResponse response) {
                if (callback != null) callback.onNotificationCleared(notificationId, false);
            }
        });
    }

    @Override
    public void requestAd(JSONObject request, EventListener<?> listener) {
        call(post("ads", request), toCallback(listener));
    }

    @Override
    public void requestAd(JSONObject request, final ApiCallback callback) {
        call(post("ads", request), new ApiCallback() {
            @Override
            public void onSuccess(Object result, ApiResponse response) {
                callback.onSuccess(JsonUtils.gson().fromJson(response.getBody(), IAdModel.class), response);
            }

            @Override
            public void onError(ApiResponse response) {
                callback.onError(response);
            }
        });
    }

    /**
     * An EventListener answered with the body as a JSON object, or onError.
     */
    @SuppressWarnings("unchecked")
    private static ApiCallback toCallback(final EventListener<?> listener) {
        if (listener == null) {
            return null;
        }
        return new ApiCallback() {
            @Override
            public void onSuccess(Object result, ApiResponse response) {
                ((EventListener<Object>) listener).onSuccess(result);
            }

            @Override
            public void onError(ApiResponse response) {
                listener.onError();
            }
        };
    }

    private Request.Builder request(String path, Map<String, String> query) {
        HttpUrl.Builder url = HttpUrl.get(baseUrl).newBuilder().addPathSegments(path);
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build())
                .header("X-App-Token", applicationData.appToken)
                .header("X-Package-Name", applicationData.packageName);
        if (applicationData.userAgent != null) builder.header("User-Agent", applicationData.userAgent);
        if (userData.deviceId != null) builder.header("X-Device-Id", userData.deviceId);
        if (userData.sessionId != null) builder.header("X-Session-Id", userData.sessionId);
        return builder;
    }

    private Request get(String path, Map<String, String> query) {
        return request(path, query).get().build();
    }

    private Request post(String path, JSONObject body) {
        return request(path, null).post(RequestBody.create(body.toString(), JSON)).build();
    }

    /**
     * Answers a 2xx whose body is a JSON object with onSuccess(that object, response); anything
     * else, or no answer, with onError.
     */
    private void call(final Request request, final ApiCallback callback) {
        Logger.debug("--> " + request.method() + " " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.warn(request.url() + " failed: " + e.getMessage());
                if (callback != null) callback.onError(new ApiResponse(0, e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                Logger.debug("<-- " + response.code() + " " + request.url());
                ApiResponse apiResponse = new ApiResponse(response.code(), text);
                if (callback == null) {
                    return;
                }
                if (!apiResponse.isSuccessful()) {
                    callback.onError(apiResponse);
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    callback.onError(apiResponse);
                    return;
                }
                callback.onSuccess(json, apiResponse);
            }
        });
    }
}
