/*
 * Simulates incoming push messages from broadcast to posted notification. push clears earlier
 * notifications, broadcasts a RECEIVE intent with an optional extra and idles the main looper so
 * the receiver starts GCMIntentService. It then runs that service by hand and returns what was
 * posted once the receiver's wake lock is released. inFront fakes the running-task list so the
 * notify decision can be tested with a launcher or the app on top, and opens reads which activity
 * the single notification starts.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalbetia.activities.ChatUsersListActivity;
import com.zalbetia.activities.PatientListActivity;
import com.zalbetia.activities.SplashScreen;
import com.zalbetia.components.GCMIntentService;
import com.zalbetia.utilities.GCMUtitility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;
import java.util.List;

/**
 * Push messages become notifications, and the menu keeps the registration id.
 */
public class PushNotificationTest extends AppTest {

	/** Puts an activity of the given package on top of the running tasks. */
	private static void inFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The tests vary only the package name, which tells app-in-front from launcher-in-front;
		// the class name is arbitrary.
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/**
	 * Broadcasts a GCM message, runs the service the receiver started, and returns the
	 * notifications posted once the service has released the receiver's wake lock.
	 */
	private static List<Notification> push(String key, String value) {
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first makes the returned list hold only this message's notification.
		notifications.cancelAll();
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1000000002");
		// A null key sends the message with just the sender extra.
		context().sendBroadcast(key == null ? message : message.putExtra(key, value));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf((Application) context()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services on its own, so the service is built and given
		// one start command here.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		// The released wake lock marks the end of the service's work, so the notification list is
		// read only after that point.
		waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
		return shadowOf(notifications).getAllNotifications();
	}

	private static String opens(List<Notification> posted) {
		assertEquals(1, posted.size());
		// This also asserts that exactly one notification was posted.
		return shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void pushOpensChatListPatientListOrSplash() {
		inFront("com.android.launcher");
		// ZALBETIA_ALERT=CHAT leads to the chat user list, an ALERT_MESSAGE leads to the patient
		// list, and a message with neither extra leads to the splash screen.
		assertEquals(ChatUsersListActivity.class.getName(), opens(push("ZALBETIA_ALERT", "CHAT")));
		assertEquals(PatientListActivity.class.getName(), opens(push("ALERT_MESSAGE", "New lab result")));
		assertEquals(SplashScreen.class.getName(), opens(push(null, null)));
	}

	@Test
	public void pushWhileTheAppIsInFrontPostsNothing() {
		inFront("com.zalbetia.activities");
		// With the app's own package on top, the same chat push posts no notification.
		assertTrue(push("ZALBETIA_ALERT", "CHAT").isEmpty());
	}

	@Test
	public void menuResumeStoresTheRegistrationId() {
		login("acarter", "carter123");
		// Logging in reaches the menu, whose resume is expected to store a registration id; the
		// test passes once that id is non-empty.
		waitFor(() -> GCMUtitility.getRegistrationId(context()).length() > 0);
	}
}
