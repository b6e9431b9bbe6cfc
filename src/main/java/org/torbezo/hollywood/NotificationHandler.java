/*
 * Schedules local notifications as wake-up alarms and cancels them later. scheduleNotifications
 * parses message|seconds|action entries on a background runnable, gives each valid entry the
 * request code BASE_TAG plus its index, and sets an alarm for a broadcast to
 * LocalNotificationReceiver. It saves the number of valid entries in shared preferences.
 * cancelAllNotifications reads that count, rebuilds the PendingIntents for each id from BASE_TAG
 * upward, cancels their alarms and any notification posted with that id, and then resets the
 * count.
 */
package org.torbezo.hollywood;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NotificationHandler {
	private static final String KEY_NOTIFICATION_COUNT = "scheduledNotificationCount";

	private static final int NOTIFICATION_DATA_SIZE = 3;

	private static final int BASE_TAG = 1000;

	public static void scheduleNotifications(String data) {
		// For example "Come back|3600|open;Bonus|86400|bonus" yields ids 1000 and 1001 and a
		// stored count of 2.
		final String[] notifications = data.split( ";" );
		final Context context = Cocos2dxActivity.getContext();

		Hollywood.runInBackground( new Runnable() {
			@Override public void run() {
				AlarmManager alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
				int i = 0;

				// Entries with fewer than three fields are skipped without using up an id; a
				// non-numeric seconds field throws NumberFormatException, which ends the run
				// before the count is saved.
				for (final String event : notifications) {
					String[] eventData = event.split( "\\|" );
					if (eventData.length >= NOTIFICATION_DATA_SIZE) {
						String message = eventData[0];
						String action = eventData[2];
						int secondsFromToday = Integer.parseInt( eventData[1] );

						int notificationId = BASE_TAG + i++;

						PendingIntent pendingIntent = getPendingIntent( context, message, notificationId, action );

						if (pendingIntent != null) {
							Calendar timeStamp = Calendar.getInstance();
							timeStamp.setTimeInMillis( System.currentTimeMillis() );
							timeStamp.add( Calendar.SECOND, secondsFromToday );

							// RTC_WAKEUP with setAndAllowWhileIdle fires at the wall-clock time
							// and wakes the device even while it is idle.
							alarmManager.setAndAllowWhileIdle(
									AlarmManager.RTC_WAKEUP,
									timeStamp.getTimeInMillis(),
									pendingIntent
							);
						}
					}
				}

				SharedPreferences prefs = context.getSharedPreferences( Hollywood.class.getSimpleName(), Context.MODE_PRIVATE );
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt( KEY_NOTIFICATION_COUNT, i );
				editor.apply();
			}
		});
	}

	public static void cancelAllNotifications() {
		Context mContext = Cocos2dxActivity.getContext();
		SharedPreferences prefs = mContext.getSharedPreferences( Hollywood.class.getSimpleName(), Context.MODE_PRIVATE );
		int count = prefs.getInt( KEY_NOTIFICATION_COUNT, 0 );

		for (int i = BASE_TAG; i < BASE_TAG + count; ++i) {
			// Extras are not compared when PendingIntents are matched, so passing a null message
			// and action still finds the one scheduled with this request code.
			PendingIntent pendingIntent = getPendingIntent( mContext, null, i, null );
			if (pendingIntent != null) {
				AlarmManager alarmManager = (AlarmManager) mContext.getSystemService( Context.ALARM_SERVICE );
				alarmManager.cancel( pendingIntent );

				NotificationManager notificationManager = (NotificationManager) mContext.getSystemService( Context.NOTIFICATION_SERVICE );
				notificationManager.cancel( i );
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( KEY_NOTIFICATION_COUNT, 0 );
		editor.apply();
	}

	private static PendingIntent getPendingIntent(Context context, String message, int notificationId, String action) {
		Intent intent = new Intent( context, LocalNotificationReceiver.class );
		intent.putExtra( "notification_id", notificationId );
		intent.putExtra( "message", message );
		intent.putExtra( "action", action );

		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context,
				notificationId,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
		);
		return pendingIntent;
	}
}
