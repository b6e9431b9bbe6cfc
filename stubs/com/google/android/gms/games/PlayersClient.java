/* Stands in for Play Games' PlayersClient (com.google.android.gms.games): the signed-in player, who has no friends listed. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class PlayersClient {

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(new Player("player-1", "Player One"));
    }

    public Task<AnnotatedData<PlayerBuffer>> loadFriends(int pageSize, boolean forceReload) {
        return Tasks.forResult(new AnnotatedData<>(new PlayerBuffer(Collections.emptyList())));
    }
}
