/* Stands in for AppLovin MAX's MaxError (com.applovin.mediation): a failed load or display, its code and message, the mediated network's and the waterfall. */
package com.applovin.mediation;

public interface MaxError {

    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();

    MaxAdWaterfallInfo getWaterfall();
}
