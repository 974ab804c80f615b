package com.zalbetia.components;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalbetia.utilities.GCMUtitility;

import java.io.IOException;

/**
 * Makes sure the device has a push registration id. Constructing it checks the messaging service
 * and, when no id is stored yet, registers in the background and stores the id through
 * GCMUtitility, where the login and patient requests read it as the device token.
 */
public class PlayServicesHelper {

	private static final String TAG = PlayServicesHelper.class.getSimpleName();
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private Context context;
	private boolean registering;

	public PlayServicesHelper(Activity activity) {
		context = activity.getApplicationContext();
		if (checkPlayServices() && GCMUtitility.getRegistrationId(context).equals("")) {
			registerInBackground();
		}
	}

	/**
	 * The messaging service here is built into the app, so it is always available.
	 */
	public boolean checkPlayServices() {
		return true;
	}

	/**
	 * Keeps the given id stored for the device token. An empty id means no registration has
	 * succeeded yet, so a new one is started.
	 */
	public void subscribeToPushNotifications(String registrationId) {
		if (registrationId == null || registrationId.equals("")) {
			registerInBackground();
		} else {
			GCMUtitility.storeRegistrationId(context, registrationId);
			Log.i(TAG, "Subscribed with registration id " + registrationId);
		}
	}

	private void registerInBackground() {
		if (registering)
			return;
		registering = true;
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					return GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
				} catch (IOException e) {
					Log.e(TAG, "Registration failed: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String registrationId) {
				registering = false;
				if (registrationId != null && !registrationId.equals("")) {
					GCMUtitility.storeRegistrationId(context, registrationId);
				}
			}
		}.execute();
	}

}
