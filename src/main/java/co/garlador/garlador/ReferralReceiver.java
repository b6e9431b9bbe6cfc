/*
 * Broadcast receiver that reads the "referrer" string extra and, when ImageUtils accepts it as a
 * URL, passes it to Garlador as a deep link; otherwise it flags the broadcast as not handled.
 */
package co.garlador.garlador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * Receives referral broadcasts and handles a valid referrer as a deep link.
 */
public class ReferralReceiver extends BroadcastReceiver {

    @Override
    @Keep
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        Logger.startTrace("receive-referral");

        try {
            if (intent == null) {
                Logger.log("Received null intent");
                return;
            }

            String referrerUrl = intent.getStringExtra("referrer");
            Logger.log("Received the following intent " + referrerUrl);

            if (ImageUtils.isValidUrl(referrerUrl)) {
                Garlador.handleDeepLink(Uri.parse(referrerUrl));
                return;
            } else {
                Logger.logFlag("handled", false);

                return;
            }

        } catch (RuntimeException e) {
            // Runtime exceptions are logged and not rethrown out of onReceive.
            Logger.logException(e);

        } finally {
            // Runs on each exit, including the early returns and caught exceptions, so every
            // startTrace is paired with an endTrace.
            Logger.endTrace();
        }

    }

}
