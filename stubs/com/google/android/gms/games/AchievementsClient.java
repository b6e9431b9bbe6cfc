/* Stands in for Play Games' AchievementsClient (com.google.android.gms.games): prints each unlock and increment. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import host.Sandbox;

public class AchievementsClient {

    public void unlock(String id) {
        Sandbox.standIn("AchievementsClient.unlock", id);
    }

    public void increment(String id, int numSteps) {
        Sandbox.standIn("AchievementsClient.increment", id, numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
