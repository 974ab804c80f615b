/*
 * Drives the rounding-list settings screen of an account opened through the barcode-scan screen.
 * openSettings and save each settle pending work around their taps. pick opens the doctor or
 * clinic field's list dialog, taps a row and returns that row's name. One test saves an attending,
 * the inpatient type and a clinic, reopens the screen to see them filled in, and saves again. The
 * other checks that saving with empty fields is refused and that the clinic field shows a
 * no-clinics toast when no patient type is chosen.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zalbetia.activities.BarcodeScanningActivity;
import com.zalbetia.activities.R;
import com.zalbetia.activities.RoundingListSettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rounding-list settings (attending, patient type, clinic) of a resident.
 */
public class RoundingSettingsTest extends AppTest {

	private static RoundingListSettingsActivity openSettings(BarcodeScanningActivity scans) {
		// The scan list's answer would otherwise close the settings screen's progress dialog.
		BarcodeScanTest.settle();
		scans.findViewById(R.id.settings).performClick();
		RoundingListSettingsActivity settings = next(scans, RoundingListSettingsActivity.class);
		BarcodeScanTest.settle();
		return settings;
	}

	/** Taps a row of the provider or clinic dialog the field opened. */
	private static String pick(RoundingListSettingsActivity settings, int field, int row) {
		settings.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The provider and clinic dialogs both use the providers_list id, so one helper serves
		// both fields.
		ListView list = (ListView) dialog.findViewById(R.id.providers_list);
		// The row's name is returned so callers can compare it with the text the field shows
		// later.
		String name = rows(list, R.id.nameVal).get(row);
		// This clicks a built row view, so the pick takes effect only if each row has its own
		// click listener.
		list.getAdapter().getView(row, null, list).performClick();
		return name;
	}

	private static String text(RoundingListSettingsActivity settings, int id) {
		return ((EditText) settings.findViewById(id)).getText().toString();
	}

	private static void save(RoundingListSettingsActivity settings) {
		settings.findViewById(R.id.submit).performClick();
		BarcodeScanTest.settle();
	}

	@Test
	public void chosenSettingsAreSavedAndShownOnReopen() {
		BarcodeScanningActivity scans = BarcodeScanTest.openScans("dfoster", "foster123");
		RoundingListSettingsActivity settings = openSettings(scans);
		assertEquals("Alice M Carter", pick(settings, R.id.drName, 0));
		settings.findViewById(R.id.inPatient).performClick();
		// Settling after choosing inpatient lets the clinics for that type be available when the
		// clinic field is opened.
		BarcodeScanTest.settle();
		assertEquals("Cardiology Ward 3", pick(settings, R.id.clinic, 0));
		save(settings);
		assertEquals(settings.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());

		// The toast record is reset so the next check proves the second save showed its toast
		// again, rather than seeing the first one.
		ShadowToast.reset();
		RoundingListSettingsActivity reopened = openSettings(scans);
		assertEquals("Alice M Carter", text(reopened, R.id.drName));
		assertEquals("Cardiology Ward 3", text(reopened, R.id.clinic));
		assertTrue(((RadioButton) reopened.findViewById(R.id.inPatient)).isChecked());
		// Saving again unchanged sends the saved clinic's id, which the server accepts.
		save(reopened);
		assertEquals(settings.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clinicsNeedAPatientTypeAndEmptyFieldsAreRefused() {
		RoundingListSettingsActivity settings = openSettings(BarcodeScanTest.openScans("dfoster", "foster123"));
		save(settings);
		assertEquals(settings.getString(R.string.enter_all_fields), ShadowToast.getTextOfLatestToast());
		// An attending is picked but no patient type, so the clinic field shows the no-clinics
		// toast, and the save is still refused.
		pick(settings, R.id.drName, 1);
		settings.findViewById(R.id.clinic).performClick();
		assertEquals(settings.getString(R.string.no_clinics_found), ShadowToast.getTextOfLatestToast());
		save(settings);
		assertEquals(settings.getString(R.string.enter_all_fields), ShadowToast.getTextOfLatestToast());
	}
}
