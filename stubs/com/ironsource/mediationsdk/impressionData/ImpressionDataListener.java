/* Stands in for the IronSource LevelPlay SDK's ImpressionDataListener (com.ironsource.mediationsdk.impressionData). */
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
