/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification part into a system
 * notification, and forwards refreshed registration tokens to the running Hollywood activity.
 * Data-only messages produce nothing. Tapping the notification and pressing its single "Open"
 * action both fire the same PendingIntent. That intent starts the Hollywood activity with the body
 * text and, when both are present, the type and destination taken from the data payload.
 */
package org.torbezo.hollywood;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FCMListenerReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (notification != null) {
            String message = notification.getBody();
            String title = notification.getTitle();

            // An empty or missing title falls back to a fixed title, so the notification never
            // shows a blank heading.
            if (title == null || title.equals("")) {
                title = "Hollywood Story";
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                String channelId = getString(R.string.notifications_channel_id);
                // The channel is created only when the lookup returns null, so later messages
                // reuse the existing channel as it is.
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    String channelName = getString(R.string.notifications_channel_name);
                    notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
                }

                Intent intent = new Intent(this, Hollywood.class);
                // A null body is sent as the literal "ERROR" extra, while the visible notification
                // text still receives the null body.
                intent.putExtra("remoteNotificationMessage", message != null ? message : "ERROR");

                String notiType = data.get("type");
                String notiDest = data.get("destination");
                // The routing extras are added only as a pair; a message with just one of the two
                // keys opens the activity without either.
                if (notiType != null && notiDest != null) {
                    intent.putExtra("type", notiType);
                    intent.putExtra("destination", notiDest);
                }

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras with this message's. FLAG_IMMUTABLE is required for PendingIntents on
                // recent Android versions.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icon_statusbar)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .addAction(0, "Open", pendingIntent);

                // The fixed id 1 makes each new message replace the previous notification instead
                // of stacking.
                notificationManager.notify(1, notificationBuilder.build());
            }
        }
    }

    @Override
    public void onNewToken(String refreshedToken)
    {
        Hollywood hollywood = (Hollywood) Cocos2dxActivity.getContext();

        // If no activity is available at that moment, the refreshed token is not forwarded.
        if(hollywood != null ) {
            hollywood.setNotificationRegistrationId(refreshedToken);
        }
    }
}
