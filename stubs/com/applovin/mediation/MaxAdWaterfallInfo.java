/* Stands in for AppLovin MAX's MaxAdWaterfallInfo (com.applovin.mediation): the waterfall a load went through (the adapters print it). */
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
}
