/* Stands in for Play Games' PlayerBuffer (com.google.android.gms.games): a list of players. */
package com.google.android.gms.games;

import java.util.List;

public class PlayerBuffer {

    private final List<Player> mPlayers;

    public PlayerBuffer(List<Player> players) {
        mPlayers = players;
    }

    public int getCount() {
        return mPlayers.size();
    }

    public Player get(int position) {
        return mPlayers.get(position);
    }

    /** Ends the buffer's use; the list holds nothing that needs freeing. */
    public void release() {
    }
}
