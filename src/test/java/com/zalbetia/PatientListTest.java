/*
 * Drives the patient list screen through its UI as a logged-in provider. Every test starts from
 * openPatients, which logs in, waits for a push registration id, taps the menu row that leads to
 * the list and settles pending work. Tests then check the rows and the name filter, the empty
 * view, the alert switch's effect on the backend and its error toasts, and the details screen a
 * row opens. The last test checks that the date of birth keeps its day in a time zone west of UTC.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.activities.PatientDetailsActivity;
import com.zalbetia.activities.PatientListActivity;
import com.zalbetia.activities.R;
import com.zalbetia.activities.ZalbetiaMenuActivity;
import com.zalbetia.utilities.GCMUtitility;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * The provider's patients, their alert switch and a patient's details tabs.
 */
public class PatientListTest extends AppTest {

	/** Logs in, waits for the menu's push registration and opens the patient list. */
	private static PatientListActivity openPatients(String user, String password) {
		ZalbetiaMenuActivity menu = login(user, password);
		// The registration id has to exist before the list opens, because the alert-switch test
		// reads it back from the list screen and looks up this device's mode on the backend with
		// it.
		waitFor(() -> GCMUtitility.getRegistrationId(menu).length() > 0);
		// Row 8 of the menu is the entry expected to open the patient list; next then expects
		// PatientListActivity to be the activity started from the menu.
		tapRow((ListView) menu.findViewById(R.id.menu_list_view), 8);
		PatientListActivity patients = next(menu, PatientListActivity.class);
		BarcodeScanTest.settle();
		return patients;
	}

	private static ListView list(PatientListActivity patients) {
		return (ListView) patients.findViewById(R.id.patient_list);
	}

	private static PatientDetailsActivity openFirstPatient(PatientListActivity patients) {
		ListView list = list(patients);
		// This clicks a freshly built row view rather than the ListView item, so it reaches the
		// details screen only if the adapter sets a click listener on each row view; with no
		// patients there is no row 0.
		list.getAdapter().getView(0, null, list).performClick();
		return next(patients, PatientDetailsActivity.class);
	}

	/**
	 * The patient_id view holds the FIN and the date of birth joined by " | ", which is the form
	 * the details tests compare against.
	 */
	private static String header(PatientDetailsActivity details) {
		return ((TextView) details.findViewById(R.id.patient_id)).getText().toString();
	}

	@Test
	public void patientsAreListedAndFilteredByName() {
		final PatientListActivity patients = openPatients("acarter", "carter123");
		// The account's two patients appear in list order; the second row's FIN view is checked on
		// the next line.
		assertEquals(Arrays.asList("Grace Hill", "Henry Irwin"), rows(list(patients), R.id.patient_name_tv));
		assertEquals("FIN100210", rows(list(patients), R.id.patient_fin_tv).get(1));
		EditText search = (EditText) patients.findViewById(R.id.search_text);
		// A touch down and up on the search field, as a tap would send, is expected to give the
		// field focus before typing.
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(search.isFocused());
		type(patients, R.id.search_text, "he");
		// Typing "he" should leave a single row. The filter may apply after the text changes, so
		// the test waits for the rows instead of asserting at once.
		waitFor(() -> rows(list(patients), R.id.patient_name_tv).equals(Arrays.asList("Henry Irwin")));
	}

	@Test
	public void noPatientsShowsTheNoDataView() {
		PatientListActivity patients = openPatients("dfoster", "foster123");
		// This account is expected to have no patients, so the no-data container is shown.
		assertEquals(View.VISIBLE, patients.findViewById(R.id.no_data_container).getVisibility());
	}

	@Test
	public void alertSwitchSendsTheModeOfThisDevice() {
		PatientListActivity patients = openPatients("acarter", "carter123");
		String device = GCMUtitility.getRegistrationId(patients);
		patients.findViewById(R.id.switchBtn).performClick();
		BarcodeScanTest.settle();
		// One click is expected to turn this device's alert mode off on the backend, keyed by the
		// registration id read above, and success shows no toast.
		assertFalse(backend.getAlertMode(device));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alertSwitchShowsRefusalAndFailure() {
		PatientListActivity patients = openPatients("acarter", "carter123");
		// An empty stored registration id makes the switch end with the not-registered message.
		GCMUtitility.storeRegistrationId(patients, "");
		patients.findViewById(R.id.switchBtn).performClick();
		BarcodeScanTest.settle();
		assertEquals("This device is not registered for notifications.", ShadowToast.getTextOfLatestToast());

		// The id is still empty here; with the backend stopped, the same click yields the
		// connection-failure toast rather than the not-registered one.
		backend.stop();
		patients.findViewById(R.id.switchBtn).performClick();
		BarcodeScanTest.settle();
		assertEquals("Unable to reach the server. Please check your connection and try again.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowOpensTheDetailsWithFiveTabsOfThatPatient() {
		PatientDetailsActivity details = openFirstPatient(openPatients("acarter", "carter123"));
		assertEquals("Grace Hill", ((TextView) details.findViewById(R.id.patient_name)).getText().toString());
		// The header shows the FIN, then the date of birth as "day Month, year".
		assertEquals("FIN100200 | 12 April, 1950", header(details));
		int[] tabs = {R.id.details_container, R.id.problem_container, R.id.encounter_container,
				R.id.medication_container, R.id.allergies_container};
		String[] firstRows = {"MRN: MRN5001", "Atrial fibrillation", "2024-02-28 Emergency admission",
				"Apixaban 5 mg twice daily", "Penicillin"};
		// Tabs are visited from last to first, so the final click selects the details tab, whose
		// rows the check after the loop reads. Idling the main looper lets each tab's list fill
		// before row 0 is read.
		for (int i = tabs.length - 1; i >= 0; i--) {
			details.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(firstRows[i], rows((ListView) details.findViewById(R.id.tab_list), 0).get(0));
		}
		// Row 2 of the details tab is the date of birth, in the same format as the header.
		assertEquals("DOB: 12 April, 1950", rows((ListView) details.findViewById(R.id.tab_list), 0).get(2));
	}

	@Test
	public void dateOfBirthKeepsItsDayWestOfUtc() {
		TimeZone zone = TimeZone.getDefault();
		// In a zone behind UTC, a date held as UTC midnight and formatted in local time would show
		// the previous day; both views must still show the 12th.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			PatientDetailsActivity details = openFirstPatient(openPatients("acarter", "carter123"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("FIN100200 | 12 April, 1950", header(details));
			assertEquals("DOB: 12 April, 1950", rows((ListView) details.findViewById(R.id.tab_list), 0).get(2));
		} finally {
			// The default zone is JVM-wide, so it is restored even when an assertion fails,
			// keeping it from leaking into later tests.
			TimeZone.setDefault(zone);
		}
	}
}
