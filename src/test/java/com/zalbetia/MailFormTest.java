/*
 * Exercises the mail forms opened from a provider profile, and the support contact list. Each form
 * test builds the profile for provider id 1 and presses a button to reach the form. It then types
 * fields, checks that an incomplete submit is refused with a toast, and finally submits and
 * inspects the single mail the backend recorded, including how typed text is HTML-escaped in its
 * body.
 */
package com.zalbetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbetia.activities.ContactInfoActivity;
import com.zalbetia.activities.ProviderDetails;
import com.zalbetia.activities.R;
import com.zalbetia.activities.ReferPatientActivity;
import com.zalbetia.activities.RequestForAppointmentActivity;
import com.zalbetia.activities.SupportActivity;
import com.zalbetia.activities.ZalbetiaMenuActivity;
import com.zalbetia.stub.StubBackend.Mail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The forms a provider's profile sends to provider/mail and the support contacts.
 */
public class MailFormTest extends AppTest {

	/** Opens Carter's profile as the providers list does and presses one of its buttons. */
	private static ProviderDetails pressOnProfile(int button) {
		// The profile is built from an intent carrying providerID instead of being reached through
		// the directory, and setup takes it to a resumed, visible state.
		Intent intent = new Intent(context(), ProviderDetails.class).putExtra("providerID", 1L);
		ProviderDetails profile = Robolectric.buildActivity(ProviderDetails.class, intent).setup().get();
		// A non-empty university field is taken as the sign that the profile's data has been shown
		// before any button is pressed.
		waitFor(() -> ((TextView) profile.findViewById(R.id.university)).getText().length() > 0);
		profile.findViewById(button).performClick();
		return profile;
	}

	private static <T extends Activity> T fromProfile(int button, Class<T> form) {
		return next(pressOnProfile(button), form);
	}

	/** Submits the form and returns the one mail the backend received. */
	private Mail send(Activity form) {
		form.findViewById(R.id.submit).performClick();
		// Waiting for exactly one mail means a form test can send only once; the toast and
		// isFinishing checks then confirm the form closed after success.
		waitFor(() -> backend.getMails().size() == 1);
		waitFor(() -> context().getString(R.string.email_sent).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		return backend.getMails().get(0);
	}

	private static void assertRefused(Activity form) {
		form.findViewById(R.id.submit).performClick();
		// There is no wait here: the refusal toast must already be the latest one right after the
		// click.
		assertEquals(context().getString(R.string.fill_mandatory_data), ShadowToast.getTextOfLatestToast());
	}

	private static void fillReferral(ReferPatientActivity form) {
		int[] fields = { R.id.patientName, R.id.homeAddress, R.id.patientcity, R.id.patientzip, R.id.edtHomePhone,
				R.id.workOrCellPhone, R.id.diagnosisAndSymptoms, R.id.specialtySuggested };
		// The angle brackets in the name are there so they can be checked in escaped form in the
		// mail body.
		String[] values = { "Jane <Roe>", "5 Bay St", "Lakeview", "98001", "555-0101", "555-0102", "Chest pain",
				"Cardiology" };
		// fields and values are paired by index, so both arrays must keep the same order and
		// length.
		for (int i = 0; i < fields.length; i++) {
			type(form, fields[i], values[i]);
		}
		((Spinner) form.findViewById(R.id.patientstate)).setSelection(1);
		// Each pair is a radio group and the button to check in it; appointmentGrp is left out so
		// that the first submit is refused.
		int[][] radios = { { R.id.communicationPreferenceGrp, R.id.emailChk }, { R.id.genderGrp, R.id.femaleChk },
				{ R.id.workerCompensationGrp, R.id.workerNoChk }, { R.id.HmoGrp, R.id.HmoNoChk },
				{ R.id.interpreterGrp, R.id.interpreterNoChk } };
		for (int[] radio : radios) {
			((RadioGroup) form.findViewById(radio[0])).check(radio[1]);
		}
	}

	@Test
	public void referAPatientWhenLoggedIn() {
		login("dfoster", "foster123");
		ReferPatientActivity form = fromProfile(R.id.refer_btn, ReferPatientActivity.class);
		// The physician shown is the logged-in user rather than the provider whose profile was
		// opened.
		assertEquals("Daniel J Foster", ((TextView) form.findViewById(R.id.physicianName)).getText().toString());
		fillReferral(form);
		assertRefused(form);
		((RadioGroup) form.findViewById(R.id.appointmentGrp)).check(R.id.urgentChk);
		Mail mail = send(form);
		assertEquals("REFER_PATIENT", mail.getType());
		assertTrue(mail.getBody(), mail.getBody().contains("Jane &lt;Roe&gt;"));
		assertTrue(mail.getBody(), mail.getBody().contains("Chest pain"));
		// This line is not built from the typed patient city or zip, so it comes from data other
		// than the patient fields.
		assertTrue(mail.getBody(), mail.getBody().contains("Riverside, MA, 01930<br>"));
	}

	@Test
	public void referringNeedsALogin() {
		pressOnProfile(R.id.refer_btn);
		// Without a login, the refer button leads to this prompt toast; no form screen is
		// asserted.
		assertEquals(context().getString(R.string.login_prompt_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestAnAppointment() {
		RequestForAppointmentActivity form = fromProfile(R.id.appointment_btn, RequestForAppointmentActivity.class);
		type(form, R.id.lastName, "Roe");
		type(form, R.id.firstName, "Jane");
		type(form, R.id.dob, "04/12/1950");
		// Names and date of birth alone are refused; age, reason and physician complete the form.
		assertRefused(form);
		type(form, R.id.age, "74");
		type(form, R.id.reason, "Follow-up & review");
		type(form, R.id.physicianAndPhone, "Dr. Lee 555-0199");
		Mail mail = send(form);
		assertEquals("REQUEST_APPOINTMENT", mail.getType());
		assertTrue(mail.getBody(), mail.getBody().contains("Jane Roe"));
		// The typed ampersand arrives escaped as &amp;.
		assertTrue(mail.getBody(), mail.getBody().contains("Follow-up &amp; review"));
		assertTrue(mail.getBody(), mail.getBody().contains("Phone:: </strong>Dr. Lee 555-0199<br>"));
	}

	@Test
	public void contactUs() {
		ContactInfoActivity form = fromProfile(R.id.mail_btn, ContactInfoActivity.class);
		type(form, R.id.firstName, "Jane");
		type(form, R.id.lastName, "Roe");
		type(form, R.id.emailAddress, "jane@example.org");
		// A comment made only of spaces counts as empty, so this submit is refused.
		type(form, R.id.QnsAndComments, "   ");
		assertRefused(form);
		type(form, R.id.QnsAndComments, "Office hours?");
		Mail mail = send(form);
		assertEquals("CONTACT_US", mail.getType());
		assertTrue(mail.getBody(), mail.getBody().contains("Jane Roe<br>"));
		assertTrue(mail.getBody(), mail.getBody().contains("jane@example.org"));
		assertTrue(mail.getBody(), mail.getBody().contains("Office hours?"));
	}

	@Test
	public void supportRowOpensTheMailApp() {
		ZalbetiaMenuActivity menu = open(ZalbetiaMenuActivity.class);
		tapRow((ListView) menu.findViewById(R.id.menu_list_view), 8);
		SupportActivity support = next(menu, SupportActivity.class);
		ListView list = (ListView) support.findViewById(R.id.support_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("App Help Desk", "Clinical Informatics"), rows(list, R.id.support_name_tv));
		// The click goes to the whole row view from getView, and row 1 must start a send intent
		// addressed to that contact.
		list.getAdapter().getView(1, null, list).performClick();
		Intent mail = shadowOf(support).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "informatics@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
