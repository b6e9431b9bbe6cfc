/*
 * Handles a broadcast and posts a notification built from its extras notification_id, message and
 * action. The id is both the PendingIntent request code and the notification id, so a repeat
 * broadcast with the same id replaces the shown notification and refreshes its tap intent, while
 * different ids stay side by side. Tapping the notification or its single action button opens the
 * Hollywood activity with the message under localNotificationMessage.
 */
package org.torbezo.hollywood;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Id is used as an identifier part of PendingIntent request code.
        int notificationId = intent.getIntExtra("notification_id", 0);
        // A missing message still posts a notification, but the activity then receives the
        // placeholder ERROR instead of null.
        String message = intent.getStringExtra("message");
        String action = intent.getStringExtra("action");

        // Click action build will fire Hollywood activity when clicked.
        Intent resultIntent = new Intent(context, Hollywood.class);
        resultIntent.putExtra("localNotificationMessage", message != null ? message : "ERROR");
        // REORDER_TO_FRONT brings an already running Hollywood activity forward instead of
        // stacking a new instance.
        resultIntent = resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same
        // request code, so the newest message wins for that id; FLAG_IMMUTABLE stops the system
        // from filling in or changing the intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);


        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = context.getString(R.string.notifications_channel_id);
        // The channel is created on first delivery, so posting does not depend on any earlier
        // setup call.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            String channelName = context.getString(R.string.notifications_channel_name);
            notificationManager.createNotificationChannel(new NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // setDefaults(-1) asks for all default sound, vibration and light behavior, and the action
        // button reuses the content intent, so both taps lead to the same place.
        NotificationCompat.Builder builder =

                new NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setSmallIcon(isLollipop() ? R.drawable.icon_statusbar : R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setTicker(message)
                .setAutoCancel(true)
                .setDefaults(-1)
                .setContentIntent(resultPendingIntent)
                .addAction(0, action, resultPendingIntent);

        // Big-text style lets long messages expand past a single line when the notification is
        // opened out.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        builder.setGroup("grup_id");

        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Always returns true, so the status-bar drawable is the one used and the launcher mipmap
     * branch is never taken.
     */
    public boolean isLollipop() {
        return true;
    }
}
