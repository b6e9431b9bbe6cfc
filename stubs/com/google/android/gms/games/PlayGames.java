/* Stands in for Play Games' PlayGames (com.google.android.gms.games): the clients of the device's one player. */
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {

    private static final GamesSignInClient sSignInClient = new GamesSignInClient();

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return sSignInClient;
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static GameStatsClient getGameStatsClient(Activity activity) {
        return new GameStatsClient();
    }
}
