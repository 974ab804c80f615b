/*
 * Exercises the provider profile screen and the screens it leads to. profile builds
 * ProviderDetails straight from an intent carrying a provider id and a department, and loaded
 * waits until the university field is non-empty, the sign that the backend's answer has been
 * applied. Tests cover the profile fields, which contact buttons show on the logged-in user's own
 * profile versus another's, and the insurance dialog with its no-data toast. They also check the
 * buttons when the profile never loaded and the route map opened from a location row. Before
 * tapping a row, the route tests grant fine-location permission and set the GPS provider's state
 * and last known fix through Robolectric's location shadow.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.zalbetia.activities.ProviderDetails;
import com.zalbetia.activities.ProviderLocationsListActivity;
import com.zalbetia.activities.R;
import com.zalbetia.activities.RequestForAppointmentActivity;
import com.zalbetia.activities.ZalbetiaMenuActivity;
import com.zalbetia.components.InsuranceDialog;
import com.zalbetia.components.RouteMapDialog;
import com.zalbetia.utilities.ZalbeTiaUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * A provider's profile and what it leads to: insurance plans and the route to a location.
 * The profile is opened with the extras the providers list sends (DirectoryTest taps it).
 */
public class ProviderTest extends AppTest {

	private static ProviderDetails profile(long providerId, String department) {
		// "providerID" (a long) and "department" are the extras the screen reads; the department
		// ends up under the speciality, as profileShowsTheProvidersDetails checks.
		Intent intent = new Intent(context(), ProviderDetails.class).putExtra("providerID", providerId)
				.putExtra("department", department);
		return loaded(Robolectric.buildActivity(ProviderDetails.class, intent).setup().get());
	}

	private static ProviderDetails loaded(ProviderDetails profile) {
		// The university field is filled from the loaded profile, so waiting for it to be
		// non-empty means later reads see loaded data.
		waitFor(() -> text(profile, R.id.university).length() > 0);
		return profile;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static LocationManager locationManager() {
		return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Opens Carter's first location from the profile's locations list. */
	private static ProviderLocationsListActivity tapFirstLocation() {
		ProviderDetails profile = profile(1, "Heart Institute");
		profile.findViewById(R.id.locations_btn).performClick();
		ProviderLocationsListActivity locations = next(profile, ProviderLocationsListActivity.class);
		ListView list = (ListView) locations.findViewById(R.id.location_list);
		// The destination marker's title checked in routeMarkers is the first two comma-separated
		// parts of the first row's address.
		assertEquals(Arrays.asList("100 Harbor Road, Building A, Lakeview, WA 98001",
				"42 Elm Street, Suite 200, Northfield, WA 98011"), rows(list, R.id.nameVal));
		// Permission is granted only after the list is shown, so the only thing that needs it is
		// the row tap that opens the route.
		shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		return locations;
	}

	private static List<Marker> routeMarkers(ProviderLocationsListActivity locations) {
		tapRow((ListView) locations.findViewById(R.id.location_list), 0);
		// Tapping the row opens a RouteMapDialog. The markers are then read from the MapFragment
		// found through the activity's fragment manager, with marker 0 being the destination.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RouteMapDialog);
		MapFragment map = (MapFragment) locations.getFragmentManager().findFragmentById(R.id.map);
		Marker destination = map.getMap().getMarkers().get(0);
		assertEquals("100 Harbor Road, Building A", destination.getTitle());
		// A 1e-9 tolerance makes this in effect an exact match of the location's latitude.
		assertEquals(47.6101, destination.getPosition().latitude, 1e-9);
		// All markers are returned so callers can check whether a second, current-position marker
		// was added.
		return map.getMap().getMarkers();
	}

	@Test
	public void profileShowsTheProvidersDetails() {
		ProviderDetails profile = profile(1, "Heart Institute");
		assertEquals("Carter, Alice M", text(profile, R.id.user_name));
		// The speciality view shows the specialty and the intent's department on two lines.
		assertEquals("Cardiology\nHeart Institute", text(profile, R.id.speciality));
		assertEquals("Cardiology, Interventional Cardiology", text(profile, R.id.primary_specilality));
		assertEquals("Lakeview Medical Associates", text(profile, R.id.university));
		// The affiliation and board texts keep their separator after the last item (", " and "-
		// "), so a single entry still ends with it.
		assertEquals("Lakeview General Hospital, ", text(profile, R.id.affiliations));
		assertEquals("American Board of Internal Medicine- ", text(profile, R.id.boards));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.refer_btn).getVisibility());
		// The picture arrives separately from the text, so it gets its own wait.
		waitFor(() -> ((ImageView) profile.findViewById(R.id.profile_pic)).getDrawable() != null);
	}

	@Test
	public void myOwnProfileHidesTheContactButtons() {
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		// Menu row 3 opens the logged-in user's own profile. There the call, refer, appointment
		// and mail buttons are hidden, while the locations button stays visible.
		tapRow((ListView) menu.findViewById(R.id.menu_list_view), 3);
		ProviderDetails mine = loaded(next(menu, ProviderDetails.class));
		assertEquals("Carter, Alice M", text(mine, R.id.user_name));
		for (int id : new int[] { R.id.call_btn, R.id.refer_btn, R.id.appointment_btn, R.id.mail_btn }) {
			assertEquals(View.GONE, mine.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, mine.findViewById(R.id.locations_btn).getVisibility());
	}

	@Test
	public void afterLogoutTheFormerUsersProfileHasItsButtonsAgain() {
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		// Menu row 15 logs out and leads to a fresh menu. Provider 1's profile must show refer
		// again afterwards, so the hidden-button rule follows the current login.
		tapRow((ListView) menu.findViewById(R.id.menu_list_view), 15);
		next(menu, ZalbetiaMenuActivity.class);
		assertEquals(View.VISIBLE, profile(1, "Heart Institute").findViewById(R.id.refer_btn).getVisibility());
	}

	@Test
	public void insurancePlansOrNoInsuranceData() {
		ProviderDetails carter = profile(1, "Heart Institute");
		carter.findViewById(R.id.insurance_btn).performClick();
		// The dialog and its rows are read right after the click with no wait, so the plans must
		// already be in hand from the loaded profile.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InsuranceDialog);
		ListView plans = (ListView) dialog.findViewById(R.id.insurance_list);
		assertEquals(Arrays.asList("Blue Harbor PPO", "Medicare Part B"), rows(plans, R.id.plan_name_tv));
		assertEquals("Accepting", rows(plans, R.id.status_tv).get(1));
		dialog.findViewById(R.id.close_button).performClick();
		assertFalse(dialog.isShowing());

		// Provider 3 is expected to have no plans, so its insurance button shows the no-data
		// toast.
		ProviderDetails evans = profile(3, "Children's Health");
		evans.findViewById(R.id.insurance_btn).performClick();
		assertEquals(context().getString(R.string.no_insurance_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buttonsOfAProfileThatDidNotLoadKeepTheScreen() {
		backend.stop();
		// There is no department extra, and the profile is not waited for, because with the
		// backend stopped it never loads.
		Intent intent = new Intent(context(), ProviderDetails.class).putExtra("providerID", 1L);
		ProviderDetails profile = Robolectric.buildActivity(ProviderDetails.class, intent).setup().get();
		// The wait on the shared progress dialog being cleared stands for the failed request
		// having finished before any button is pressed.
		waitFor(() -> ZalbeTiaUtility.progressDialog == null);
		profile.findViewById(R.id.insurance_btn).performClick();
		// Even without loaded data, insurance answers with the no-data toast and appointment
		// starts RequestForAppointmentActivity, which is read from the shadow's started-activity
		// queue.
		assertEquals(context().getString(R.string.no_insurance_data), ShadowToast.getTextOfLatestToast());
		profile.findViewById(R.id.appointment_btn).performClick();
		assertEquals(RequestForAppointmentActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void routeMapFromTheCurrentPosition() {
		ProviderLocationsListActivity locations = tapFirstLocation();
		// With GPS enabled and a last known fix set, the route map is expected to add a second
		// marker at that position.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(47.5);
		here.setLongitude(-122.3);
		here.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		List<Marker> markers = routeMarkers(locations);
		// There are two markers: the destination first, then the current position.
		assertEquals(2, markers.size());
		assertEquals(47.5, markers.get(1).getPosition().latitude, 1e-9);
		assertEquals(-122.3, markers.get(1).getPosition().longitude, 1e-9);
	}

	@Test
	public void routeMapWithoutAFixShowsTheDestinationOnly() {
		ProviderLocationsListActivity locations = tapFirstLocation();
		// GPS is enabled but has no last known fix, so only the destination marker appears, plus a
		// toast that the current location could not be found.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertEquals(1, routeMarkers(locations).size());
		assertEquals(context().getString(R.string.unable_to_find_current_location), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gpsOffAsksToTurnItOn() {
		ProviderLocationsListActivity locations = tapFirstLocation();
		// With GPS off, the row tap shows the GPS alert toast and no route dialog is awaited.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		tapRow((ListView) locations.findViewById(R.id.location_list), 0);
		assertEquals(context().getString(R.string.gps_alert), ShadowToast.getTextOfLatestToast());
	}
}
