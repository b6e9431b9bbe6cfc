package com.obtavel.android.sdk.internal;

import com.obtavel.android.sdk.ObtaVelErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad request over HTTP GET. The body is the creative's markup; the X-Imptracker and X-Clickthrough
 * headers give its tracking URLs. An X-Adtype of "clear" or an empty body means no ad (NO_FILL); a
 * failed connection or a status other than 200/204 is a SERVER_ERROR.
 */
public class DefaultRequestHandler extends AdRequestHandler {

    private static final String NO_AD_TYPE = "clear";

    public DefaultRequestHandler(AdRequestUrlBuilder requestUrlBuilder, AdResponseHandler responseHandler) {
        super(requestUrlBuilder, responseHandler);
    }

    @Override
    public AdResponse httpGet(RequestData requestData, String url) {
        AdResponse adResponse = new DefaultAdResponse();
        adResponse.setURL(url);

        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(RequestConstants.connectTimeout);
            con.setReadTimeout(RequestConstants.readTimeout);
            con.setRequestProperty(RequestConstants.userAgentHeader, requestData.getUserAgent());

            int status = con.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_NO_CONTENT) {
                adResponse.setErrorCode(ObtaVelErrorCode.SERVER_ERROR);
                return adResponse;
            }

            String body = status == HttpURLConnection.HTTP_NO_CONTENT ? "" : read(con.getInputStream());
            adResponse.setImpressionTrackingUrl(con.getHeaderField(ResponseConstants.IMPRESSION_TRACKING_HEADER));
            adResponse.setClickTrackingUrl(con.getHeaderField(ResponseConstants.CLICK_TRACKING_HEADER));

            if (NO_AD_TYPE.equals(con.getHeaderField(ResponseConstants.AD_TYPE_HEADER)) || body.trim().isEmpty()) {
                adResponse.setErrorCode(ObtaVelErrorCode.NO_FILL);
            } else {
                adResponse.setResponse(body);
            }
        } catch (IOException e) {
            adResponse.setException(e);
            adResponse.setErrorCode(ObtaVelErrorCode.SERVER_ERROR);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return adResponse;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[RequestConstants.bufferSize];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
