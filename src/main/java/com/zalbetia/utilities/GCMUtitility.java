package com.zalbetia.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push registration id in the app's "DirectoryAppSettings" preferences.
 */
public class GCMUtitility {

	private static final String PREF_NAME = "DirectoryAppSettings";
	private static final String PROPERTY_REG_ID = "registration_id";

	/**
	 * The stored registration id, or "" when none is stored. Never null.
	 */
	public static String getRegistrationId(Context context) {
		String registrationId = getPreferences(context).getString(PROPERTY_REG_ID, "");
		return registrationId == null ? "" : registrationId;
	}

	public static void storeRegistrationId(Context context, String registrationId) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(PROPERTY_REG_ID, registrationId);
		editor.commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

}
