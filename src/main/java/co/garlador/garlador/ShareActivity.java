/*
 * Launches the share Intent passed in EXTRA_SHARE_INTENT and reports to the SharingManager whether
 * it returned RESULT_OK, along with the ID from EXTRA_SHARE_ID. The ID is saved in the instance
 * state so it survives recreation while the share chooser is open. A recreated activity does not
 * launch the chooser again. The activity finishes itself once a result arrives, when no share
 * intent was supplied, or when onCreate throws.
 */
package co.garlador.garlador;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Used internally to open the share intent and report its result.
 */
public class ShareActivity extends Activity {
    /**
     * Read from the launching intent, or from saved state after recreation, and handed to
     * handleShareResult.
     */
    private String shareId;

    /**
     * End-to-end share time in milliseconds, logged when the share intent is started.
     */
    static volatile long endToEndShareMs = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.startTrace("share-activity");

        try {
            super.onCreate(savedInstanceState);

            Intent intent;
            // onSaveInstanceState always writes this key, even with a null ID, so its presence
            // alone marks a recreated activity.
            if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_SHARE_ID")) {
                // ShareActivity was killed and recreated, this is a no-op to avoid creating
                // another share modal.
                Logger.log("Restored ShareActivity, no need to recreate share modal. Aborting");
                Logger.logFlag("restored", true);
                return;
            }

            intent = getIntent();
            Intent shareIntent = intent.getParcelableExtra("EXTRA_SHARE_INTENT");
            shareId = intent.getStringExtra("EXTRA_SHARE_ID");

            if (shareIntent != null) {
                // Request code 0 is the only one onActivityResult acts on.
                startActivityForResult(shareIntent, 0);

                // Logged only after something has set the value above its default of 0.
                if (endToEndShareMs > 0) {
                    Logger.logValue("endToEndShareMs", endToEndShareMs);
                }
            } else {
                // Without a share intent there is nothing to share.
                Logger.log("No share intent detected, aborting");
                Logger.logFlag("missingIntent", true);

                finish();
                return;
            }

        } catch (RuntimeException e) {
            Logger.logException(e);
            finish();
            return;

        } finally {
            Logger.endTrace();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        shareId = savedInstanceState.getString("EXTRA_SHARE_ID");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("EXTRA_SHARE_ID", shareId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.beginTrace("share-activity-result");

        try {
            Logger.logInt("request", requestCode);
            Logger.logInt("code", resultCode);

            super.onActivityResult(requestCode, resultCode, data);

            // Other request codes are ignored, but the finally block still runs, so the activity
            // still finishes.
            if (requestCode != 0) return;

            FrameDecoderProvider.getInstance(getApplicationContext()).getSharingManager()
                    .handleShareResult(resultCode == RESULT_OK, shareId);

        } catch (RuntimeException e) {
            Logger.logException(e);

        } finally {
            // Runs on every path, including the early return and caught exceptions, so the
            // activity never outlives the share result.
            SharingManager.lastShareTimeMs();
            finish();
            Logger.endTrace();
        }
    }

}
