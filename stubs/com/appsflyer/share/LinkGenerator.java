/*
 * Stands in for the AppsFlyer SDK's LinkGenerator (com.appsflyer.share), which has AppsFlyer's server make an invite
 * link. Here the link is made from the OneLink template id and domain the app set on AppsFlyerLib, with the invite's
 * media source, the campaign, the inviter's AppsFlyer id and the added parameters, and handed to the listener on the
 * main thread; without a template id, the listener gets an error.
 */
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

import host.Sandbox;

public class LinkGenerator {
    private String mCampaign;
    private final Map<String, String> mParameters = new LinkedHashMap<>();

    public LinkGenerator setCampaign(String campaign) {
        mCampaign = campaign;
        return this;
    }

    public LinkGenerator addParameter(String key, String value) {
        mParameters.put(key, value);
        return this;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        String oneLinkId = AppsFlyerLib.getInstance().oneLinkId();
        Handler main = new Handler(Looper.getMainLooper());
        if (oneLinkId == null) {
            Sandbox.standIn("LinkGenerator.generateLink", "no OneLink template");
            main.post(() -> listener.onResponseError("no OneLink template id set"));
            return;
        }
        Uri.Builder link = new Uri.Builder().scheme("https").authority(AppsFlyerLib.getInstance().oneLinkDomain()).appendPath(oneLinkId)
                .appendQueryParameter("pid", "af_app_invites")
                .appendQueryParameter("af_referrer_uid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        if (mCampaign != null) {
            link.appendQueryParameter("c", mCampaign);
        }
        for (Map.Entry<String, String> parameter : mParameters.entrySet()) {
            link.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        String made = link.build().toString();
        Sandbox.standIn("LinkGenerator.generateLink", made);
        main.post(() -> listener.onResponse(made));
    }
}
