/*
 * Stands in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer), which reports to AppsFlyer's servers. With no
 * attribution server here the install is organic: once started, the conversion listener hears "Organic" and the
 * deep-link listener that no link was found, on the main thread. The calls it gets are printed; invite links are
 * made by LinkGenerator from the OneLink template and domain set here. The install's AppsFlyer id is made at its
 * first ask, as the SDK makes it at the first launch: that time in milliseconds and a random number.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import host.Sandbox;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mOneLinkId;
    private String mOneLinkDomain;
    private DeepLinkListener mDeepLinkListener;
    private AppsFlyerConversionListener mConversionListener;
    private String mUid;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAppInviteOneLink(String oneLinkId) {
        mOneLinkId = oneLinkId;
    }

    public void setOutOfStore(String sourceName) {
        Sandbox.standIn("AppsFlyerLib.setOutOfStore", sourceName);
    }

    public void setOneLinkCustomDomain(String... domains) {
        mOneLinkDomain = domains.length > 0 ? domains[0] : null;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        mDeepLinkListener = listener;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Sandbox.standIn("AppsFlyerLib.init", devKey);
        mConversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        Sandbox.standIn("AppsFlyerLib.start", "organic install, no deep link");
        AppsFlyerConversionListener conversionListener = mConversionListener;
        DeepLinkListener deepLinkListener = mDeepLinkListener;
        mMain.post(() -> {
            if (conversionListener != null) {
                Map<String, Object> conversionData = new HashMap<>();
                conversionData.put("af_status", "Organic");
                conversionData.put("is_first_launch", true);
                conversionListener.onConversionDataSuccess(conversionData);
            }
            if (deepLinkListener != null) {
                deepLinkListener.onDeepLinking(new DeepLinkResult(null, DeepLinkResult.Status.NOT_FOUND));
            }
        });
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (mUid == null) {
            mUid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong());
        }
        return mUid;
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        Sandbox.standIn("AppsFlyerLib.logAdRevenue", adRevenueData, additionalParameters);
    }

    /** The OneLink template id set, which LinkGenerator's links are made from (with the domain). */
    public String oneLinkId() {
        return mOneLinkId;
    }

    public String oneLinkDomain() {
        return mOneLinkDomain;
    }
}
