/* Stands in for Play Games' PlayersClient (com.google.android.gms.games): the signed-in player and the two friends listed for them. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;

import host.Sandbox;

public class PlayersClient {

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(new Player("player-1", "Player One"));
    }

    public Task<AnnotatedData<PlayerBuffer>> loadFriends(int pageSize, boolean forceReload) {
        Sandbox.standIn("PlayersClient.loadFriends", pageSize, forceReload);
        return Tasks.forResult(new AnnotatedData<>(new PlayerBuffer(Arrays.asList(
                new Player("player-2", "Player Two"), new Player("player-3", "Player Three")))));
    }
}
