/* A failure the AppLovin MAX stand-in reports: MAX's code and message (no mediated network took part). */
package host.applovin;

import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

public final class ServedError implements MaxError {

    /** MAX's code for a fullscreen ad shown before it was ready. */
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private final int mCode;
    private final String mMessage;

    public ServedError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override public int getCode() { return mCode; }
    @Override public String getMessage() { return mMessage; }
    @Override public int getMediatedNetworkErrorCode() { return 0; }
    @Override public String getMediatedNetworkErrorMessage() { return ""; }
    @Override public MaxAdWaterfallInfo getWaterfall() { return ServedAd.WATERFALL; }

    @Override
    public String toString() {
        return "MaxError(" + mCode + ", " + mMessage + ")";
    }
}
