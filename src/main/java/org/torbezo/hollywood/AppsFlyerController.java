/*
 * Bridges AppsFlyer attribution, deep linking, referral links and ad revenue logging to native
 * game code. init configures the SDK, subscribes to deep links and registers the shared conversion
 * listener, then starts tracking, and only then marks the controller initialized. Conversion data
 * and resolved deep links are flattened into comma-separated key:value strings and passed to
 * native methods through runOnGLThread on the Hollywood activity, so native code receives them on
 * the GL thread. Referral links are generated asynchronously and delivered the same way, while ad
 * revenue goes straight to the SDK.
 */
package org.torbezo.hollywood;

import android.content.Context;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AdRevenueScheme;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.MediationNetwork;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerController {
    private static AppsFlyerController instance;
    private static boolean sInitialized = false;

    private AppsFlyerController() { }

    /**
     * Lazily creates the single instance with no locking; the native instance methods are reached
     * through it.
     */
    public static AppsFlyerController get()
    {
        if (instance == null)
            instance = new AppsFlyerController();
        return instance;
    }

    /**
     * One listener shared by the whole app and registered in init; it turns attribution into a
     * parameter string for updateParameters.
     */
    private static final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            String status = (String) conversionData.get("af_status");
            String parameterString = null;
            String netStr = null;
            // Non-organic installs get the campaign details from getNonOrganicParameterString;
            // organic installs get only a network tag.
            if(status.equals("Non-organic")) {
                netStr = getNonOrganicParameterString(conversionData);
                boolean first_launch = (boolean) conversionData.get("is_first_launch");
            }
            else if (status.equals("Organic")) {
                netStr = ",network:Organic";
            }

            // The string always begins with the device's AppsFlyer UID. For example, UID 123 with
            // media source mediaA and campaign spring gives
            // "afid:123,network:mediaA,campaign:spring".
            parameterString = "afid:" + AppsFlyerLib.getInstance().getAppsFlyerUID(Cocos2dxActivity.getContext()) + netStr;
            final String finalParameterString = parameterString;

            Hollywood activity = (Hollywood)(Cocos2dxActivity.getContext());
            // Native code is called on the GL thread, not on the SDK's callback thread.
            activity.runOnGLThread(() -> get().updateParameters(finalParameterString));
        }

        @Override
        public void onConversionDataFail(String message) {
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            // Attribution data is not used.
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
        }
    };

    /**
     * Appends ",label:value" for each field that is present and skips the rest, so an empty map
     * gives "". Every piece starts with a comma so the result can follow the "afid:" prefix
     * directly.
     */
    public static String getNonOrganicParameterString(Map<String, Object> conversionData) {
        StringBuilder netStr = new StringBuilder();

        // fall back to agency when there is no media source
        String mediaSource = (String) conversionData.get("media_source");
        // An empty media source is treated like a missing one. If agency is also absent, no
        // network entry is written.
        if (mediaSource == null || mediaSource.isEmpty()) {
            mediaSource = (String) conversionData.get("agency");
        }
        if (mediaSource != null) {
            netStr.append(",network:").append(mediaSource);
        }

        String campaign = (String) conversionData.get("campaign");
        if (campaign != null) {
            netStr.append(",campaign:").append(campaign);
        }

        String adSet = (String) conversionData.get("af_adset");
        if (adSet != null) {
            netStr.append(",adGroup:").append(adSet);
        }

        String adName = (String) conversionData.get("af_ad");
        if (adName != null) {
            netStr.append(",creative:").append(adName);
        }

        String referralCode = (String) conversionData.get("referral_code");
        if (referralCode != null) {
            netStr.append(",referralCode:").append(referralCode);
        }

        return netStr.toString();
    }

    public static void init(Context context) {

        // Link settings are applied before init and start so that they are in place when tracking
        // begins.
        AppsFlyerLib.getInstance().setAppInviteOneLink("ONELINK_TEMPLATE_ID");
        AppsFlyerLib.getInstance().setOutOfStore("google");
        AppsFlyerLib.getInstance().setOneLinkCustomDomain("play.game.example");

        // Registered before start, so a deep link resolved during start still reaches this
        // subscriber.
        AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkResult -> {
            // Results that are not found or that failed are dropped, and native code hears
            // nothing.
            if (deepLinkResult.getStatus() != DeepLinkResult.Status.FOUND) {
                return;
            }
            JSONObject clickEvent = deepLinkResult.getDeepLink().getClickEvent();

            StringBuilder builder = new StringBuilder();

            // Builds "key:value" pairs joined by commas in the JSON key order, e.g.
            // {"a":"1","b":"2"} gives "a:1,b:2".
            Iterator<String> keysIterator = clickEvent.keys();
            while(keysIterator.hasNext())
            {
                String key = keysIterator.next();

                try {
                    String value = clickEvent.getString(key);

                    // A comma is added only between entries, so there is none at the start or end.
                    if (builder.length() > 0) {
                        builder.append(',');
                    }

                    builder.append(key).append(':').append(value);
                } catch (JSONException e) {
                    continue;
                }
            }
            final String deepLinkData = builder.toString();

            Hollywood activity = (Hollywood)(Cocos2dxActivity.getContext());
            activity.runOnGLThread(() -> sOnDeepLinkResolved(deepLinkData));
        });

        // The dev key comes from app resources. init must come before start.
        AppsFlyerLib.getInstance().init(context.getResources().getString(R.string.appsflyer_dev_key), conversionListener, context);
        // Start tracking
        AppsFlyerLib.getInstance().start(context);

        // Set only after start returns, so isInitialized reports true only once tracking has
        // begun.
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void sGenerateReferralLink(final String campaign) {
        // The argument becomes the link's referral_code parameter; the campaign name is fixed
        // inside generateReferralLink.
        AppsFlyerController.get().generateReferralLink(campaign);
    }

    /**
     * Logs an ad's revenue with AppsFlyer: the network that served it, the mediation it came
     * through, and its ad unit, format and placement.
     */
    public static void sLogAdRevenue(String adNetwork, MediationNetwork mediationNetwork, String currency, Double revenue,
                                     String adUnitId, String adFormat, String placement) {
        // Ad unit, format and placement travel as extra parameters next to the core revenue data.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(AdRevenueScheme.AD_UNIT, adUnitId);
        parameters.put(AdRevenueScheme.AD_TYPE, adFormat);
        parameters.put(AdRevenueScheme.PLACEMENT, placement);
        AppsFlyerLib.getInstance().logAdRevenue(new AFAdRevenueData(adNetwork, mediationNetwork, currency, revenue), parameters);
    }

    public static native void sOnDeepLinkResolved(String data);

    /**
     * Builds an invite link through the SDK and sends the resulting URL to native setReferralLink
     * on the GL thread once the request answers.
     */
    public void generateReferralLink(final String referralCode) {
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(Cocos2dxActivity.getContext());
        linkGenerator.setCampaign("InviteButton");
        linkGenerator.addParameter("referral_code", referralCode);

        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String s) {
                Hollywood activity = (Hollywood)(Cocos2dxActivity.getContext());
                // The qualified this points to the controller, not the anonymous listener, because
                // the native method is an instance method.
                activity.runOnGLThread(() -> AppsFlyerController.this.setReferralLink(s));
            }
            @Override
            public void onResponseError(String s) {
            }
        };
        linkGenerator.generateLink(Cocos2dxActivity.getContext(), listener);
    }

    /**
     * Takes the attribution string built by the conversion listener.
     */
    public native void updateParameters(String paramString);

    public native void setReferralLink(String link);

    public native void setReferrersReferralCode(String referralCode);
}
