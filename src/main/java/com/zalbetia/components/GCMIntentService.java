/*
 * Handles cloud messages passed on by a wakeful broadcast receiver and turns data messages into a
 * status-bar notification. onHandleIntent reads the message type; only plain messages with
 * non-empty extras reach sendNotification, and completeWakefulIntent runs after the type check to
 * release the receiver's wake lock.
 */
package com.zalbetia.components;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalbetia.activities.ChatUsersListActivity;
import com.zalbetia.activities.PatientListActivity;
import com.zalbetia.activities.R;
import com.zalbetia.activities.SplashScreen;

public class GCMIntentService extends IntentService {

	public static final int NOTIFICATION_ID = 1;
	private NotificationManager notificationManager;

	private static final String TAG = GCMIntentService.class.getSimpleName();

	public GCMIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		if (!extras.isEmpty()) {
			// Send-error and deleted-message types are recognised but produce nothing.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
				sendNotification(extras);
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(Bundle msg) {
		Log.e("msg", "######");
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// The top activity of the most recent task decides the outcome: a notification is posted
		// only when its package is not com.zalbetia.activities, that is, when the app is not in
		// front.
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		String foregroundTaskPackageName = info.topActivity.getPackageName();
		if ((!("com.zalbetia.activities".equals(foregroundTaskPackageName)) && ("com.zalbetia.activities" != foregroundTaskPackageName))) {

			notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(this, SplashScreen.class);

			try {
				for (String key : msg.keySet()) {
					Log.d("ppp", key + " is in the bundle");
				}
			} catch (Exception e) {
			}
			try {

				// The target screen depends on the payload: "CHAT" in ZALBETIA_ALERT opens
				// ChatUsersListActivity, otherwise an ALERT_MESSAGE key opens PatientListActivity,
				// and any other payload keeps SplashScreen. If reading the bundle throws, nothing
				// is posted.
				if ("CHAT".equals(msg.getString("ZALBETIA_ALERT"))) {
					Log.e("msg", "ZALBETIA_ALERT");

					notificationIntent = new Intent(this,
							ChatUsersListActivity.class);
				} else if (msg.containsKey("ALERT_MESSAGE")) {
					Log.e("msg", "ALERT_MESSAGE");

					notificationIntent = new Intent(this,
							PatientListActivity.class);
				}

			} catch (Exception ex) {
				return;
			}
			Log.e("userid", msg.getString("from"));

			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// FLAG_ONE_SHOT lets this pending intent fire once; because every notification uses
			// NOTIFICATION_ID, a new one replaces the previous one instead of stacking.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent,
					PendingIntent.FLAG_ONE_SHOT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(R.drawable.notification_icon)
					.setContentTitle("ZalbeTia Notification")
					.setStyle(
							new NotificationCompat.BigTextStyle().bigText(getResources().getString(
									R.string.notificationTag)))
					.setContentText(getResources().getString(R.string.notificationTag));

			mBuilder.setAutoCancel(true);
			mBuilder.setContentIntent(contentIntent);
			notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		}
	}
}
