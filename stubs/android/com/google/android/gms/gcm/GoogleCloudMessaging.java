// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (not on the Maven registry).
package com.google.android.gms.gcm;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;

/**
 * Push messaging client. The registration id is made on the device (no GCM server is reached)
 * and stays the same for the life of the process; message types are read from the intent.
 */
public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	/** Intent extra that carries the message type. */
	public static final String EXTRA_MESSAGE_TYPE = "message_type";

	private static GoogleCloudMessaging instance;

	private String registrationId;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/**
	 * The intent's "message_type" extra, or MESSAGE_TYPE_MESSAGE when it has none.
	 */
	public String getMessageType(Intent intent) {
		String type = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE_TYPE);
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}

	/**
	 * Returns this device's registration id, making it on the first call.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("No sender id given");
		}
		if (registrationId == null) {
			registrationId = "device-" + UUID.randomUUID().toString();
		}
		return registrationId;
	}
}
