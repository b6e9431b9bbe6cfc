/* Stands in for Play Games' GameStatsClient (com.google.android.gms.games): prints each event and upload. */
package com.google.android.gms.games;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;

import host.Sandbox;

public class GameStatsClient {

    public void recordEvent(PlayerGameEvent event) {
        Sandbox.standIn("GameStatsClient.recordEvent", event);
    }

    public void requestEventsUpload() {
        Sandbox.standIn("GameStatsClient.requestEventsUpload");
    }
}
