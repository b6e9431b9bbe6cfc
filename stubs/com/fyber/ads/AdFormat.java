/* Stands in for the Fyber SDK's AdFormat (com.fyber.ads): the kind of ad a request was for. */
package com.fyber.ads;

public enum AdFormat {
    REWARDED_VIDEO, OFFER_WALL, INTERSTITIAL
}
