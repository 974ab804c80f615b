/*
 * Covers the account flow through real screens on the stub backend: the splash screen's version
 * check, logging in from the menu and logging out. Results are read back from the
 * "DirectoryAppSettings" preferences, the menu rows and the backend's session record.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.zalbetia.activities.Login;
import com.zalbetia.activities.R;
import com.zalbetia.activities.SplashScreen;
import com.zalbetia.activities.ZalbetiaMenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start-up version check, log in and log out.
 */
public class AccountTest extends AppTest {

	/**
	 * The same preferences file the app stores the profile in; 0 is MODE_PRIVATE.
	 */
	private static SharedPreferences prefs() {
		return context().getSharedPreferences("DirectoryAppSettings", 0);
	}

	private static ListView menuList(ZalbetiaMenuActivity menu) {
		return (ListView) menu.findViewById(R.id.menu_list_view);
	}

	@Test
	public void olderVersionMustUpdateFromTheStore() {
		// The stub reports 1.1 as the newest version, so the splash must ask for an update, open
		// the store URL from the positive button and finish.
		backend.setNewestVersion("1.1");
		SplashScreen splash = open(SplashScreen.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context().getString(R.string.update_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(SplashScreen.URL, store.getDataString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void unreachableServerStillGoesOnToTheMenu() {
		// The version check cannot connect here, yet start-up must still carry on to the menu
		// without showing any dialog.
		backend.stop();
		next(open(SplashScreen.class), ZalbetiaMenuActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void loginStoresTheProfileAndShowsTheLoggedInMenu() {
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		// The profile is stored as "last, first middle-initial", together with the npi and
		// provider id the backend returned.
		assertEquals("Carter, Alice M", prefs().getString("userName", "NIL"));
		assertEquals("1000000001", prefs().getString("npi", ""));
		assertEquals(1L, prefs().getLong("providerID", 0));
		// Row 15 reads Logout only when logged in, and the backend must hold a session for the
		// npi.
		assertEquals("Logout", rows(menuList(menu), R.id.menu_name_tv).get(15));
		assertTrue(backend.hasSession("1000000001"));
	}

	@Test
	public void wrongOrMissingCredentialsStayOnTheLoginScreen() {
		ZalbetiaMenuActivity menu = open(ZalbetiaMenuActivity.class);
		tapRow(menuList(menu), 3);
		Login login = next(menu, Login.class);
		type(login, R.id.user_name, "acarter");
		// The screen itself refuses a whitespace-only password with a toast, before anything is
		// sent.
		type(login, R.id.password_txt, "  ");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(context().getString(R.string.username_or_password_nil), ShadowToast.getTextOfLatestToast());

		// A wrong password reaches the backend, which refuses it; the screen stays open, nothing
		// is stored and no session exists.
		type(login, R.id.password_txt, "carter124");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> context().getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("NIL", prefs().getString("userName", "NIL"));
		assertFalse(backend.hasSession("1000000001"));
	}

	@Test
	public void logoutReturnsToTheLoggedOutMenu() {
		ZalbetiaMenuActivity menu = login("bdiaz", "diaz123");
		tapRow(menuList(menu), 15);
		ZalbetiaMenuActivity loggedOut = next(menu, ZalbetiaMenuActivity.class);
		assertEquals(context().getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
		assertEquals("Login", rows(menuList(loggedOut), R.id.menu_name_tv).get(3));
		// Logout writes the literal NIL rather than removing the key, because the default x would
		// come back if the key were gone.
		assertEquals("NIL", prefs().getString("userName", "x"));
		assertFalse(backend.hasSession("1000000002"));
	}
}
