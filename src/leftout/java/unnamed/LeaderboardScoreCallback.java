/*
 * Turns a leaderboard score result delivered as a DataHolder into the outcome of a Task through
 * its TaskCompletionSource. Status 10003 is passed to the client together with the task source.
 * Any status other than 0 or 3 fails the task through GamesStatusUtils. Status 0 or 3 yields the
 * first score, if any, wrapped in AnnotatedData with the stale flag set only for 3. The holder is
 * closed on every path.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.GamesStatusUtils;
import com.google.android.gms.games.internal.zzai;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class LeaderboardScoreCallback extends com.google.android.gms.games.internal.zza {
    public final zzai client;
    public final TaskCompletionSource taskSource;

    public LeaderboardScoreCallback(zzai leaderboardsClient, TaskCompletionSource taskSource) {
        // Fails fast on a null client. taskSource is not checked.
        Objects.requireNonNull(leaderboardsClient);
        this.client = leaderboardsClient;
        this.taskSource = taskSource;
    }

    @Override
    public final void zzk(DataHolder dataHolder) {
        boolean isStale;
        int statusCode = dataHolder.getStatusCode();
        // Checked before any other status, and the holder must be closed here because no buffer
        // takes it over on this path.
        if (statusCode == 10003) {
            this.client.c(this.taskSource);
            dataHolder.close();
            return;
        }
        if (statusCode != 3) {
            isStale = false;
        } else {
            isStale = true;
        }
        // Status 0 and status 3 both fall through to reading scores.
        if (statusCode != 0 && !isStale) {
            GamesStatusUtils.zzb(this.taskSource, statusCode);
            dataHolder.close();
            return;
        }
        LeaderboardScoreEntity leaderboardScoreEntity = null;
        LeaderboardScoreBuffer leaderboardScoreBuffer = new LeaderboardScoreBuffer(dataHolder);
        try {
            // An empty buffer leaves the entity null, so the task still succeeds with null data.
            if (leaderboardScoreBuffer.getCount() > 0) {
                LeaderboardScore score = leaderboardScoreBuffer.get(0);
                // Copies the score into an entity so it stays usable after the buffer, and the
                // holder behind it, are closed.
                leaderboardScoreEntity = new LeaderboardScoreEntity(score);
            }
            leaderboardScoreBuffer.close();
        } catch (Throwable th) {
            try {
                leaderboardScoreBuffer.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        // trySetResult leaves an already completed task untouched.
        this.taskSource.trySetResult(new AnnotatedData(leaderboardScoreEntity, isStale));
    }
}
