/* Stands in for the AerServ SDK's AerServEvent (com.aerserv.sdk): what happens to an interstitial. */
package com.aerserv.sdk;

public enum AerServEvent {
    PRELOAD_READY, VC_REWARDED, AD_DISMISSED
}
