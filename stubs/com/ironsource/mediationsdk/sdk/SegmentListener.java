/* Stands in for the IronSource LevelPlay SDK's SegmentListener (com.ironsource.mediationsdk.sdk): the segment the server put the user in. */
package com.ironsource.mediationsdk.sdk;

public interface SegmentListener {
    void onSegmentReceived(String segment);
}
