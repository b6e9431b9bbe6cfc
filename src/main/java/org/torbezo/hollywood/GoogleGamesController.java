/*
 * Wraps Play Games Services sign-in, achievements, the friends list and event statistics behind a
 * lazily created singleton. Outcomes reach the game through native callbacks posted with
 * runOnGLThread. Sign-in first checks for an existing authentication and falls back to interactive
 * sign-in. Only an authenticated result creates the achievements, players and stats clients, and
 * each feature method does nothing while its client is null. An achievements request made before
 * sign-in is remembered and replayed once from onConnected. Recorded events set a dirty flag that
 * flushStats, called directly or from a self-reposting main-thread timer, checks before requesting
 * an upload.
 */
package org.torbezo.hollywood;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.FriendsResolutionRequiredException;
import com.google.android.gms.games.GameStatsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleGamesController
{
    /**
     * Implemented natively; every call to these three from this class is posted through
     * runOnGLThread.
     */
    public static native void googleApiConnectionCallback(boolean isConnected);

    public static native void friendsFetched(boolean isInvite);

    public static native void addFriendToMap(String playerId, String displayName);

    /**
     * Request codes for the launched screens; only the consent code is recognised by
     * handleActivityResult.
     */
    private static final int ACHIEVEMENTS_INTENT = 1002;
    private static final int SHOW_SHARING_FRIENDS_CONSENT = 1003;
    /**
     * Friends are requested as a single page of 20; further pages are not loaded.
     */
    private static final int FRIENDS_PAGE_SIZE = 20;
    private static final long STATS_FLUSH_INTERVAL_MS = 30_000;
    /**
     * Event and property names sent by recordProgression and recordStat.
     */
    private static final String PROGRESSION_EVENT = "progressUpdate";
    private static final String PROGRESSION_PROPERTY = "currentProgress";
    private static final String STAT_AMOUNT_PROPERTY = "amount";

    private GamesSignInClient mGamesSignInClient;
    private AchievementsClient mAchievementsClient;
    private PlayersClient mPlayersClient;
    private GameStatsClient mGameStatsClient;
    public static GoogleGamesController mSingleton;

    public static final String TAG = "GoogleGames";
    public static final String TAG_STATS = TAG + ".Stats";

    private boolean isSignedIn = false;
    private boolean showAchievementsAttempt = false;
    /**
     * True only during the synchronous replay in onConnected, so showAchievementsUI can tell a
     * replay from a fresh request.
     */
    private boolean mReplayingAchievements = false;
    /**
     * Set by each recorded event and cleared by flushStats; because the clear is an atomic
     * getAndSet, an event recorded right after it sets the flag again and is uploaded next time.
     */
    private final AtomicBoolean mHasUnflushedStats = new AtomicBoolean(false);
    /**
     * Non-null exactly while the periodic flush runnable is scheduled.
     */
    private Runnable mPeriodicFlush = null;

    /**
     * Lazily creates the shared instance on first use; every static wrapper below goes through it.
     */
    public static GoogleGamesController get()
    {
        if (mSingleton == null)
        {
            mSingleton = new GoogleGamesController();
        }

        return mSingleton;
    }

    /**
     * Static entry points that forward to the singleton, so callers need no instance; each keeps
     * its target's no-op behaviour before sign-in.
     */
    public static void sReportAchievement(String achievementID)
    {
        GoogleGamesController.get().reportAchievement( achievementID );
    }

    public static void sShowAchievementsUI()
    {
        GoogleGamesController.get().showAchievementsUI();
    }

    public static void sFlushStats()
    {
        GoogleGamesController.get().flushStats();
    }

    public static void sFetchFriends()
    {
        GoogleGamesController.get().fetchFriends();
    }

    public static void sRecordProgression(int level)
    {
        GoogleGamesController.get().recordProgression(level);
    }

    public static void sRecordStat(String statName, int val)
    {
        GoogleGamesController.get().recordStat(statName, val);
    }

    /**
     * Returns true only for the friends-sharing consent code, marking the result as handled.
     * RESULT_OK retries fetchFriends, which can now succeed; any other result ends the flow. All
     * other codes, including the achievements screen, return false.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case GoogleGamesController.SHOW_SHARING_FRIENDS_CONSENT:
                if (resultCode == Activity.RESULT_OK)
                {
                    GoogleGamesController.get().fetchFriends();
                }
                return true;
        }

        return false;
    }

    public void init(Context context)
    {
        // Initializes the Play Games SDK, which must happen before the PlayGames clients used in
        // signIn are requested.
        PlayGamesSdk.initialize(context);
    }

    public void fetchFriends()
    {
        // Does nothing until sign-in has created the players client.
        if(mPlayersClient == null) return;

        // forceReload true asks for fresh data from the server rather than the cached list.
        mPlayersClient.loadFriends(FRIENDS_PAGE_SIZE, true)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<PlayerBuffer>>()
                {
                    @Override
                    public void onSuccess(AnnotatedData<PlayerBuffer> playerBufferAnnotatedData)
                    {
                        Hollywood activity = (Hollywood) Cocos2dxActivity.getContext();

                        PlayerBuffer playerBuffer = playerBufferAnnotatedData.get();
                        int friendCount = playerBuffer.getCount();
                        for(int i=0; i<friendCount; i++)
                        {
                            // Id and name are copied out before release(), since the buffer's
                            // Player objects are not usable after it is released and the lambdas
                            // run later on the GL thread.
                            Player player = playerBuffer.get(i);
                            String playerID = player.getPlayerId();
                            String displayName = player.getDisplayName();
                            activity.runOnGLThread(() -> addFriendToMap(playerID, displayName));
                        }
                        playerBuffer.release();
                        // Queued after every addFriendToMap call, so the game hears the list is
                        // complete only after all friends were posted.
                        activity.runOnGLThread(() -> friendsFetched(false));
                    }
                })
                .addOnFailureListener(e -> {
                    // Missing friends-sharing consent is resolved by launching the consent screen.
                    // Its result returns through handleActivityResult with
                    // SHOW_SHARING_FRIENDS_CONSENT, which calls fetchFriends again on success.
                    if (e instanceof FriendsResolutionRequiredException)
                    {
                        PendingIntent pendingIntent = ((FriendsResolutionRequiredException) e).getResolution();

                        Hollywood activity = (Hollywood) Cocos2dxActivity.getContext();
                        activity.blockGLResume(true);

                        try
                        {
                            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), SHOW_SHARING_FRIENDS_CONSENT, null, 0, 0, 0, null);
                        }
                        catch (IntentSender.SendIntentException intentSenderError)
                        {
                            intentSenderError.printStackTrace();
                            // If the consent screen cannot be launched, the earlier
                            // blockGLResume(true) is reverted with false.
                            activity.blockGLResume(false);
                        }
                    }
                });
    }

    public void checkIfGooglePlayServicesAvailable(Activity activity)
    {
        // Any status other than SUCCESS, such as missing or outdated Play services, starts the
        // platform's resolution flow on the main thread.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS)
        {
            Hollywood.getMainHandler().post(() -> GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity));
        }
    }

    public void startPeriodicFlush()
    {
        // A second start keeps the single existing schedule; the first flush runs one interval (30
        // s) after the call, not immediately.
        if(mPeriodicFlush != null) return;

        mPeriodicFlush = new Runnable() {
            @Override
            public void run() {
                flushStats();
                // Reposting itself after each flush keeps the timer running until
                // stopPeriodicFlush removes it.
                Hollywood.getMainHandler().postDelayed(this, STATS_FLUSH_INTERVAL_MS);
            }
        };

        Hollywood.getMainHandler().postDelayed(mPeriodicFlush, STATS_FLUSH_INTERVAL_MS);
    }

    public void stopPeriodicFlush()
    {
        if(mPeriodicFlush == null) return;

        Hollywood.getMainHandler().removeCallbacks(mPeriodicFlush);
        // Clearing the field lets a later startPeriodicFlush schedule again.
        mPeriodicFlush = null;
    }

    public boolean getIsConnected()
    {
        // True from onConnected until the current-player check fails, the only place this class
        // clears it.
        return isSignedIn;
    }

    public void signIn(Activity activity)
    {
        mGamesSignInClient = PlayGames.getGamesSignInClient(activity);
        // isAuthenticated checks for an existing sign-in without showing UI; a failed check goes
        // straight to interactive sign-in.
        mGamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                onAuthenticationResult(activity, task.getResult(), true);
            } else {
                manualSignIn(activity);
            }
        });
    }

    private void manualSignIn(Activity activity) {
        // Passes success = false, so a result that is still unauthenticated here does not start
        // another sign-in, limiting each signIn call to one interactive attempt.
        mGamesSignInClient.signIn().addOnSuccessListener(signInResult -> onAuthenticationResult(activity, signInResult, false));
    }

    /**
     * success marks results from the silent check. An authenticated result creates the three
     * clients and connects. An unauthenticated silent result falls back to manualSignIn, and an
     * unauthenticated interactive result ends the attempt.
     */
    private void onAuthenticationResult(Activity activity, AuthenticationResult result, boolean success) {
        if (result.isAuthenticated()) {
            mAchievementsClient = PlayGames.getAchievementsClient(activity);
            mPlayersClient = PlayGames.getPlayersClient(activity);
            mGameStatsClient = PlayGames.getGameStatsClient(activity);
            onConnected();
        } else if (success) {
            manualSignIn(activity);
        }
    }

    public void onConnected()
    {
        isSignedIn = true;

        // The replay flag is raised only around the synchronous call, which is enough because
        // showAchievementsUI copies it into isReplay before any asynchronous work.
        if(showAchievementsAttempt)
        {
            showAchievementsAttempt = false;
            mReplayingAchievements = true;
            showAchievementsUI();
            mReplayingAchievements = false;
        }

        final Hollywood activity = (Hollywood) Cocos2dxActivity.getContext();

        // The complete listener reports true only if the task succeeded; the failure listener
        // clears isSignedIn and reports false.
        mPlayersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        if (task.isSuccessful()) {
                            activity.runOnGLThread(() -> googleApiConnectionCallback(true));
                        }
                    }
                })
                .addOnFailureListener(e -> {
                    isSignedIn = false;
                    activity.runOnGLThread(() -> googleApiConnectionCallback(false));
                });
    }

    public void showAchievementsAttemptAndSignIn()
    {
        showAchievementsAttempt = true;
        // The pending flag is set before signIn, so onConnected can open the achievements screen
        // once the clients exist.
        signIn((Hollywood) Cocos2dxActivity.getContext());
    }

    /**
     * As in reportAchievement, a call made before sign-in is dropped, not queued.
     */
    public void incrementAchievement(String achievementID, int value)
    {
        if (mAchievementsClient == null) {
            return;
        }

        mAchievementsClient.increment(achievementID, value);
    }

    public void reportAchievement(String achievementID)
    {
        if (mAchievementsClient == null) {
            return;
        }

        mAchievementsClient.unlock(achievementID);

    }

    public void showAchievementsUI()
    {
        if (mAchievementsClient != null)
        {
            // Captured now because the failure listener runs later, after onConnected has already
            // reset mReplayingAchievements to false.
            final boolean isReplay = mReplayingAchievements;
            mAchievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>()
            {
                @Override
                public void onSuccess(Intent intent)
                {
                    Hollywood activity = (Hollywood) Cocos2dxActivity.getContext();
                    // blockGLResume(true) is set before the achievements screen starts; its
                    // ACHIEVEMENTS_INTENT result is not handled by handleActivityResult.
                    activity.blockGLResume(true);
                    activity.startActivityForResult(intent, ACHIEVEMENTS_INTENT);
                }

            }).addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(@NonNull Exception e)
                {
                    // On a failure that is not itself a replay, the request is remembered and
                    // sign-in repeated, then replayed once from onConnected.
                    if (!isReplay)
                    {
                        showAchievementsAttemptAndSignIn();
                    }
                }

            });
        }
        else
        {
            // No achievements client means not signed in, so the request is remembered and sign-in
            // started; onConnected then replays it.
            showAchievementsAttemptAndSignIn();
        }
    }

    public void recordProgression(int level)
    {
        if (mGameStatsClient == null) {
            return;
        }

        // Level 7, for example, becomes a progressUpdate event with currentProgress = 7; the
        // upload is left to flushStats.
        mGameStatsClient.recordEvent(
                new PlayerGameEvent.Builder(PROGRESSION_EVENT)
                        .addProperty(PROGRESSION_PROPERTY, level)
                        .build());
        mHasUnflushedStats.set(true);
    }

    public void recordStat(String statName, int val)
    {
        if (mGameStatsClient == null) {
            return;
        }

        // The stat name itself becomes the event name, with the value stored under amount.
        mGameStatsClient.recordEvent(
                new PlayerGameEvent.Builder(statName)
                        .addProperty(STAT_AMOUNT_PROPERTY, val)
                        .build());
        mHasUnflushedStats.set(true);
    }

    public void flushStats()
    {
        if (mGameStatsClient == null) {
            return;
        }

        // getAndSet(false) tests and clears in one step, so an upload is requested only if at
        // least one event was recorded since the last flush.
        if (!mHasUnflushedStats.getAndSet(false)) {
            return;
        }

        mGameStatsClient.requestEventsUpload();
    }
}
