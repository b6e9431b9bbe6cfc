package co.garlador.garlador;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Hears which app the user picked in the share chooser (the chooser's callback broadcast) and tells
 * the sharing manager: a share handed to an app is possibly completed even if no result comes back.
 */
final class ShareSelectedReceiver extends BroadcastReceiver {
    static final String ACTION_SHARE_SELECTED = "co.garlador.garlador.IntentSelectedReceiver.ACTION_SHARE_SELECTED";

    private final SharingManager sharingManager;

    ShareSelectedReceiver(@NonNull SharingManager sharingManager) {
        this.sharingManager = sharingManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        sharingManager.onShareSelected(intent.getStringExtra(SharingManager.EXTRA_SHARE_ID),
                chosen != null ? chosen.flattenToShortString() : null);
    }
}
