/*
 * The ad formats a session counts, each with the fixed id SessionParamsKt gives it.
 */
package io.bidmachine;

public enum AdsType {
    Banner,
    Interstitial,
    Rewarded,
    Native
}
