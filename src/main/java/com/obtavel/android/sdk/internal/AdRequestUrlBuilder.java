/*
 * Builds the GET URL for one ad request. Each call reads device, network and privacy values from
 * the shared RequestData and percent-encodes each as a query parameter after fixed version fields.
 * It then adds the caller's query string as q, any extra parameters, and a timestamp. The ad unit
 * id and query are fixed at construction; extra parameters may be set afterwards and are read at
 * the next build.
 */
package com.obtavel.android.sdk.internal;

import android.content.Context;
import android.net.Uri;

import com.obtavel.android.sdk.ObtaVelSettings;

import java.util.Date;
import java.util.Map;

/**
 * Builds the Url endpoint for requesting ads.
 */
public final class AdRequestUrlBuilder {

    private String adUnitId;
    private String query;
    private Context context;
    private Map<String, String> extraParams;

    /**
     * Constructor.
     * @param context A Context.
     * @param adUnitId The unique ad unit identifier.
     * @param query The query parameters.
     */
    protected AdRequestUrlBuilder(final Context context,
                                  final String adUnitId,
                                  final String query) {
        // Keeps the application context, which is what RequestData.getInstance receives on every
        // build.
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.query = query;
    }

    /**
     * Builds the Url.
     * @return The complete Url.
     */
    synchronized protected String buildUrl() {
        RequestData requestData = RequestData.getInstance(context);

        String mcc = requestData.getNetworkOperator();
        String id = adUnitId;
        // The identifier must be read before isDoNotTrack, because getUserIdentifier is what loads
        // the limit-ad-tracking flag on first use; reversed, the first URL would send dnt=0
        // whatever the setting.
        String udid = requestData.getUserIdentifier();
        String dnt = requestData.isDoNotTrack() ?  "1" :  "0";
        String dn = String.format("%s %s %s", requestData.getDeviceManufacturer(), requestData.getDeviceModel(), requestData.getDeviceProduct());
        // Only a WIFI network type gives "2"; every other type gives "3".
        String ct = requestData.getNetworkType() == NetworkType.WIFI ? "2" :  "3";
        String cn = requestData.getNetworkOperatorName();
        String iso = requestData.getIsoCountryCode();
        // The operator string is split after its third character: "310260" gives mcc "310" and mnc
        // "260", while a string of three characters or fewer gives an empty mnc and the whole
        // string as mcc.
        String mnc = null == mcc ? "" : mcc.substring(Math.min(3, mcc.length()));
        String w = String.valueOf(requestData.getScreenWidth());
        String h = String.valueOf(requestData.getScreenHeight());
        String sc = String.valueOf(requestData.getDensity());
        String o = requestData.getOrientation();
        String pn = requestData.getPackageName();
        String z = requestData.getTimeZone();
        String ll = requestData.getLocation();
        String protocol = ObtaVelSettings.isSecureConnection() ? "https" : "http";

        StringBuilder sb = new StringBuilder();
        // The protocol follows the global secure-connection setting and is joined to the
        // configured endpoint with "://"; v and mr are fixed values.
        sb.append(String.format("%s://%s?v=%s&mr=1", protocol, ObtaVelSettings.getAdEndpoint(), "2.0.3"));
        sb.append(String.format("&id=%s", Uri.encode(id)));
        sb.append(String.format("&udid=%s", Uri.encode(udid)));
        sb.append(String.format("&dnt=%s", Uri.encode(dnt)));
        sb.append(String.format("&dn=%s", Uri.encode(dn)));
        sb.append(String.format("&ct=%s", Uri.encode(ct)));
        sb.append(String.format("&cn=%s", Uri.encode(cn)));
        sb.append(String.format("&iso=%s", Uri.encode(iso)));
        sb.append(String.format("&mnc=%s", Uri.encode(mnc)));
        sb.append(String.format("&mcc=%s", Uri.encode(null == mcc ? null : mcc.substring(0, Math.min(3, mcc.length())))));
        sb.append(String.format("&w=%s", Uri.encode(w)));
        sb.append(String.format("&h=%s", Uri.encode(h)));
        sb.append(String.format("&sc=%s", Uri.encode(sc)));
        sb.append(String.format("&o=%s", Uri.encode(o)));
        sb.append(String.format("&pn=%s", Uri.encode(pn)));
        sb.append(String.format("&z=%s", Uri.encode(z)));
        sb.append(String.format("&ll=%s", Uri.encode(ll)));
        // The query arrives already encoded as key=value pairs and is encoded again as a whole, so
        // "a=b" is sent as q=a%3Db; a null query becomes an empty q.
        sb.append(String.format("&q=%s", Uri.encode(query != null ? query : "")));

        // Extra parameters become top-level query parameters in the map's iteration order; a null
        // value is sent as an empty string.
        if (null != extraParams && false == extraParams.isEmpty()) {
            for (String key : extraParams.keySet()) {
                String value = extraParams.get(key);
                sb.append(String.format("&%s=%s", Uri.encode(key), Uri.encode(value != null ? value : "")));
            }
        }

        // Appends the current time in milliseconds as a bare value with no name, so URLs built in
        // different milliseconds differ.
        sb.append(String.format("&%d", new Date().getTime()));

        return sb.toString();
    }

    /**
     * Set the extra parameters to append to the Url.
     * @param extraParams A Map of extra parameters.
     */
    protected void setExtraParams(Map<String, String> extraParams) {
        // Stores the map reference itself, so later changes to that map appear in later builds.
        this.extraParams = extraParams;
    }

}
