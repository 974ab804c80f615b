/*
 * Collects a patient referral from the signed-in physician, turns it into an HTML email body and
 * sends it through the mail service. On start it takes today's date for the date picker and reads
 * the stored provider id from shared preferences. It binds the views, asks the provider service
 * for that provider's locations, and fills the physician name and NPI from preferences. Radio
 * selections are copied into string fields as they change. Submit reads every input, validates it,
 * builds the content string and sends it. The provider locations must arrive before submit, or the
 * office address in the email stays blank.
 */
package com.zalbetia.activities;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbetia.listeners.ProviderProxyListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.model.Location;
import com.zalbetia.request.MailServiceRequest;
import com.zalbetia.response.SearchAllProvidersServiceResponse;
import com.zalbetia.response.SearchProviderServiceResponse;
import com.zalbetia.response.ServiceResponse;
import com.zalbetia.service.ProviderProxy;
import com.zalbetia.service.UtilityProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReferPatientActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, ServiceResponseListener,
		ProviderProxyListener {

	/**
	 * Read-only views; updateData fills them from preferences rather than from user input.
	 */
	private TextView physicianName, npi;
	private EditText officePhone, pEmail, officeFax, contactName,
			officeAddress, pCity, pZip, patientName, homeAddress, patientcity,
			patientzip, medicalInsurance, homePhone, workOrCellPhone, dob,
			languageChange, diagnosisAndSymptoms, onsetOrDuration,
			specialtySuggested, relevantPriorSurgeries;
	private Spinner pState, patientstate;
	private RadioGroup communicationPreferenceGrp, workerCompensationGrp,
			genderGrp, HmoGrp, interpreterGrp, appointmentGrp;
	private Button submit;
	/**
	 * Office address parts stay empty until getData copies them from the first provider location.
	 */
	private String physicianNameVal = "", offAddressVal = "",
			physicianCityVal = "", physicianStateVal = "", physicianZipVal = "";
	/**
	 * The "nil" defaults only hold until the first submit: getData overwrites these with the
	 * trimmed field text, which may be empty.
	 */
	private String emailVal = "nil", contactNameVal = "", officePhoneVal = "nil", extVal = "",
			officeFaxVal = "nil", npiVal = "nil";
	/**
	 * An empty string means no radio button in that group has been checked yet; isRadioValid
	 * relies on this.
	 */
	private String communicationPreferenceVal = "", patientNameVal = "",
			homeAddressVal = "", patientcityVal = "", patientzipVal = "",
			medicalInsuranceVal = "", homePhoneVal = "", workOrCellPhoneVal = "", languageChangeVal = "nil",
			dobVal = "", patientstateVal = "";
	private String workerCompensationVal = "", genderVal = "", HmoVal = "",
			interpreterVal = "";
	private String appointmentReqVal = "", diagnosisAndSymptomsVal = "",
			onsetOrDurationVal = "nil", specialtySuggestedVal = "", relevantPriorSurgeriesVal = "nil";
	/**
	 * Starts as today's date and then holds the last picked date, so the picker reopens there. The
	 * month is zero-based, as in Calendar.
	 */
	private int year, month, day;
	/**
	 * Null until a successful provider lookup arrives in SearchProxyResponseSuccess.
	 */
	private List<Location> locations;
	SharedPreferences preferences;
	/**
	 * 0 when no "providerID" has been stored.
	 */
	Long providerId;

	/**
	 * These constants are the literal words written into the email for each radio choice.
	 */
	public static final String EMAIL = "Email";
	public static final String PHONE = "Phone";
	public static final String FAX = "Fax";

	public static final String MALE = "Male";
	public static final String FEMALE = "Female";

	public static final String NO = "No";
	public static final String YES = "Yes";

	public static final String URGENT = "Urgent";
	public static final String ROUTINE = "Routine";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refer_a_patient);

		// Seeds the date picker's first shown date with today.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		preferences = getApplicationContext().getSharedPreferences(
				"DirectoryAppSettings", MODE_PRIVATE);
		providerId = preferences.getLong("providerID", 0);

		// init must run before updateData, because updateData writes into views that init looks
		// up.
		init();
		doCallProviderApi();
		updateData();

	}

	/**
	 * Method to invoke provider API
	 */
	private void doCallProviderApi() {
		// Without a network the form cannot be completed, so the screen shows a message and closes
		// instead of waiting.
		if (isNetworkAvailable()) {
			// The dialog is dismissed in the SearchProxyResponse callbacks, on both success and
			// failure.
			ZalbeTiaUtility.showProgressDialog(this,
					getString(R.string.please_wait));
			ProviderProxy providerProxy = new ProviderProxy(this, this);
			providerProxy.getProviderById(providerId);
		} else {
			ZalbeTiaUtility.showLongToast(this,
					getString(R.string.network_not_available));
			onBackPressed();
		}
	}

	private void init() {

		physicianName = (TextView) findViewById(R.id.physicianName);
		npi = (TextView) findViewById(R.id.npiOrUpn);

		officePhone = (EditText) findViewById(R.id.officePhone);

		pEmail = (EditText) findViewById(R.id.pEmail);

		officeFax = (EditText) findViewById(R.id.officeFax);

		communicationPreferenceGrp = (RadioGroup) findViewById(R.id.communicationPreferenceGrp);
		patientName = (EditText) findViewById(R.id.patientName);
		homeAddress = (EditText) findViewById(R.id.homeAddress);
		patientcity = (EditText) findViewById(R.id.patientcity);

		patientstate = (Spinner) findViewById(R.id.patientstate);

		patientzip = (EditText) findViewById(R.id.patientzip);
		medicalInsurance = (EditText) findViewById(R.id.medicalInsurance);
		homePhone = (EditText) findViewById(R.id.edtHomePhone);
		workOrCellPhone = (EditText) findViewById(R.id.workOrCellPhone);
		dob = (EditText) findViewById(R.id.dob);

		languageChange = (EditText) findViewById(R.id.languageChange);

		workerCompensationGrp = (RadioGroup) findViewById(R.id.workerCompensationGrp);
		genderGrp = (RadioGroup) findViewById(R.id.genderGrp);
		HmoGrp = (RadioGroup) findViewById(R.id.HmoGrp);
		interpreterGrp = (RadioGroup) findViewById(R.id.interpreterGrp);
		appointmentGrp = (RadioGroup) findViewById(R.id.appointmentGrp);
		diagnosisAndSymptoms = (EditText) findViewById(R.id.diagnosisAndSymptoms);
		onsetOrDuration = (EditText) findViewById(R.id.onsetOrDuration);
		specialtySuggested = (EditText) findViewById(R.id.specialtySuggested);
		relevantPriorSurgeries = (EditText) findViewById(R.id.relevantPriorSurgeries);
		submit = (Button) findViewById(R.id.submit);
		// Fonts and listeners come after the lookups because both use the fields set above.
		setFonts();
		setListeners();

		// Applies the hint colour to every view under the root layout, not only to the fields
		// listed here.
		ZalbeTiaUtility.setHintColor(
				(ViewGroup) findViewById(R.id.main_layout), this,
				Color.WHITE);
	}

	
	private void setFonts() {
		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this,
				0);
	}
	
	private void setListeners() {

		// The date of birth is picked through a dialog on click, not typed.
		dob.setOnClickListener(this);
		communicationPreferenceGrp.setOnCheckedChangeListener(this);
		workerCompensationGrp.setOnCheckedChangeListener(this);
		genderGrp.setOnCheckedChangeListener(this);
		HmoGrp.setOnCheckedChangeListener(this);
		interpreterGrp.setOnCheckedChangeListener(this);
		appointmentGrp.setOnCheckedChangeListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * update physician information
	 */
	private void updateData() {
		// Missing parts become empty strings, so a missing middle name leaves a double space, for
		// example "Ann  Lee".
		String name = preferences.getString("firstName", "") + " "
				+ preferences.getString("middleName", "") + " "
				+ preferences.getString("lastName", "");
		physicianName.setText(name);
		npi.setText(preferences.getString("npi", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:

			// isAllFieldValid also reads all inputs through getData. processData must run before
			// doCallEmailApi because the request sends the content it builds.
			if (isAllFieldValid()) {
				processData();
				doCallEmailApi();
			} else {
				ZalbeTiaUtility
						.showLongToast(this, getString(R.string.fill_mandatory_data));
			}

			break;
		case R.id.dob:
			showDatePicker();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the checked id is used, not the group, so button ids must be distinct across
		// groups. A cleared group reports -1, which matches no case and leaves the old value in
		// place.
		switch (checkedId) {
		case R.id.emailChk:
			communicationPreferenceVal = EMAIL;
			break;
		case R.id.phoneChk:
			communicationPreferenceVal = PHONE;
			break;
		case R.id.faxChk:
			communicationPreferenceVal = FAX;
			break;
		case R.id.maleChk:
			genderVal = MALE;
			break;
		case R.id.femaleChk:
			genderVal = FEMALE;
			break;
		case R.id.workerYesChk:
			workerCompensationVal = YES;
			break;
		case R.id.workerNoChk:
			workerCompensationVal = NO;
			break;
		case R.id.HmoYesChk:
			HmoVal = YES;
			break;
		case R.id.HmoNoChk:
			HmoVal = NO;
			break;
		case R.id.interpreterYesChk:
			interpreterVal = YES;
			break;
		case R.id.interpreterNoChk:
			interpreterVal = NO;
			break;
		case R.id.urgentChk:
			appointmentReqVal = URGENT;
			break;
		case R.id.routineChk:
			appointmentReqVal = ROUTINE;
			break;

		}
	}

	/**
	 * method to show datepicker.
	 */
	private void showDatePicker() {
		// The listener writes the picked date back into year, month and day, so the next opening
		// starts from it.
		DatePickerDialog dpd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					// when a date is set in the dialog, below method will be called.
					public void onDateSet(DatePicker view, int years,
							int monthOfYear, int dayOfMonth) {
						year = years;
						month = monthOfYear;
						day = dayOfMonth;

						Calendar cal = Calendar.getInstance();
						// Resets the calendar to a fixed instant so the current time of day does
						// not carry over. Only the date is formatted in any case.
						cal.setTimeInMillis(0);
						cal.set(year, month, day);
						Date date = cal.getTime();

						// monthOfYear is zero-based. Picking 5 March 2020 arrives as 2020, 2, 5
						// and is shown as "03/05/2020".
						SimpleDateFormat sdf = new SimpleDateFormat(
								"MM/dd/yyyy");
						dob.setText(sdf.format(date));

					}
				}, year, month, day);
		dpd.show();
	}

	private void getData() {
		physicianNameVal = physicianName.getText().toString().trim();
		emailVal = pEmail.getText().toString().trim();
		officePhoneVal = officePhone.getText().toString().trim();
		officeFaxVal = officeFax.getText().toString().trim();
		npiVal = npi.getText().toString().trim();
		patientNameVal = patientName.getText().toString().trim();
		homeAddressVal = homeAddress.getText().toString().trim();
		patientcityVal = patientcity.getText().toString().trim();
		patientzipVal = patientzip.getText().toString().trim();
		medicalInsuranceVal = medicalInsurance.getText().toString().trim();
		homePhoneVal = homePhone.getText().toString().trim();
		workOrCellPhoneVal = workOrCellPhone.getText().toString().trim();
		languageChangeVal = languageChange.getText().toString().trim();
		dobVal = dob.getText().toString().trim();
		// Takes the spinner's current item text. Position 0 is rejected later by isStateValid.
		patientstateVal = patientstate.getSelectedItem().toString();

		diagnosisAndSymptomsVal = diagnosisAndSymptoms.getText().toString()
				.trim();
		onsetOrDurationVal = onsetOrDuration.getText().toString().trim();
		specialtySuggestedVal = specialtySuggested.getText().toString().trim();
		relevantPriorSurgeriesVal = relevantPriorSurgeries.getText().toString().trim();

		// Only the first location is used for the office address. With no locations the address
		// parts keep their earlier values.
		if (locations != null && locations.size() > 0) {
			offAddressVal = locations.get(0).getAddressLine1();
			physicianCityVal = locations.get(0).getCity();
			physicianStateVal = locations.get(0).getState();
			// The zip code is an int, so it is written back as five digits with its leading zeros.
			physicianZipVal = String.format("%05d", locations.get(0).getZipCode());

		}
	}

	/**
	 * The HTML email body, rebuilt by processData and read by doCallEmailApi.
	 */
	private String content = "";

	private static String html(String value) {
		// Every value put into the HTML body goes through here, so characters such as < and &
		// cannot break the markup ("a<b" becomes "a&lt;b"). String.valueOf turns a null into the
		// text "null" instead of throwing.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	private void processData() {
		// Referring Physician Information
		content = "Hi,<br><br>";
		content += "There is a patient reference. <br><br>";
		content += "The information are: <br><br>";
		content += "<strong><u>Referring Physician Information</u></strong><br><br>";
		content += "<strong>Referring Physician Name: </strong>"
				+ html(physicianNameVal) + "<br>";
		content += "<strong>NPI and/or UPIN: </strong>" + html(npiVal) + "<br>";
		content += "<strong>Office Address: </strong>" + html(offAddressVal) + ", "
				+ html(physicianCityVal) + ", " + html(physicianStateVal) + ", "
				+ html(physicianZipVal) + "<br>";
		content += "<strong>Contact Name: </strong>" + html(contactNameVal) + "<br>";
		content += "<strong>Communication Preference: </strong>"
				+ html(communicationPreferenceVal) + "<br>";
		content += "<strong>Email: </strong>" + html(emailVal) + "<br>";
		content += "<strong>Office Phone: </strong>" + html(officePhoneVal) + " "
				+ html(extVal) + "<br>";
		content += " <strong>Office Fax: </strong>" + html(officeFaxVal) + "<br><br>";

		// Patient Information //
		content += "<strong><u>Patient Information</u></strong><br><br> ";
		content += "<strong>Name: </strong>" + html(patientNameVal) + "<br>";
		content += "<strong>Gender: </strong>" + html(genderVal) + "<br>";
		content += "<strong>Address: </strong>" + html(homeAddressVal) + ", "
				+ html(patientcityVal) + ", " + html(patientstateVal) + ", "
				+ html(patientzipVal) + "<br>";
		content += "<strong>Home Phone: </strong>" + html(homePhoneVal) + "<br>";
		content += "<strong>Work/Cell Phone: </strong>" + html(workOrCellPhoneVal)
				+ "<br>";
		content += "<strong>Date of Birth: </strong>" + html(dobVal) + "<br>";
		content += "<strong>Medical Insurance: </strong>" + html(medicalInsuranceVal)
				+ "<br>";
		content += "<strong>HMO: </strong>" + html(HmoVal) + "<br>";
		content += "<strong>Worker's Compensation: </strong>"
				+ html(workerCompensationVal) + "<br>";
		content += "<strong>Interpreter Needed: </strong>" + html(interpreterVal)
				+ "<br>";
		content += "<strong>Interpreter language: </strong>" + html(languageChangeVal)
				+ "<br><br>";

		// Appointment Information //
		content += "<strong><u>Appointment Information</u></strong><br><br>";
		content += "<strong>Appointment Request: </strong>" + html(appointmentReqVal)
				+ "<br>";
		content += "<strong>Diagnosis/Symptoms: </strong>"
				+ html(diagnosisAndSymptomsVal) + "<br>";
		content += "<strong>Onset/Duration: </strong>" + html(onsetOrDurationVal)
				+ "<br>";
		content += "<strong>Relevant Prior Surgeries: </strong>" + html(relevantPriorSurgeriesVal)
				+ "<br>";
		content += "<strong>Specialty Suggested: </strong>"
				+ html(specialtySuggestedVal) + "<br><br>";
		content += "Thanks,<br>";
		content += "<strong>Northfield Medical Associates</strong><br><br>";
	}

	
	private boolean isAllFieldValid() {
		// Fields are read before validation so the checks and the later email both see the current
		// screen. The && chain stops at the first failing group.
		getData();
		return (isEditFieldValid() && isStateValid() && isRadioValid());
	}
	
	private void doCallEmailApi() {
		if (isNetworkAvailable()) {
			ZalbeTiaUtility.showProgressDialog(this,
					getString(R.string.please_wait));
			UtilityProxy proxy = new UtilityProxy(this, this);
			MailServiceRequest req = new MailServiceRequest();
			// The mail type tells the service which kind of message this body belongs to.
			req.setMailtype("REFER_PATIENT");
			req.setMailbody(content);
			proxy.sendEmailContent(req);
		} else {
			// Unlike the provider lookup, this case keeps the screen open with the input intact so
			// the user can retry.
			ZalbeTiaUtility.showLongToast(this,
					getString(R.string.network_not_available));
		}
	}

	@Override
	public void failureResponse(String errorMessage) {
		// Clears the progress dialog left by whichever request failed and shows the service's
		// message.
		ZalbeTiaUtility.dismissProgressDialog();
		ZalbeTiaUtility.showLongToast(this, errorMessage);
	}

	@Override
	public void successResponse(Object response) {
		// If the response is null or reports failure, the dialog still closes but nothing is shown
		// and the form stays filled.
		ServiceResponse res = (ServiceResponse) response;
		ZalbeTiaUtility.dismissProgressDialog();
		if (res != null && res.isSuccess()) {
			ZalbeTiaUtility.showLongToast(this, getString(R.string.email_sent));
			// The form is cleared before the screen closes.
			clearData((ViewGroup) findViewById(R.id.main_layout));
			onBackPressed();
		}
	}

	/**
	 * Walks the view tree recursively and empties only EditText views. Radio groups, the state
	 * spinner and the stored string fields keep their values.
	 */
	private void clearData(ViewGroup group) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = group.getChildAt(i);
			if (v instanceof EditText) {
				((EditText) v).setText("");
			}
			if (v instanceof ViewGroup) {
				clearData((ViewGroup) v);
			}
		}
	}

	/**
	 * Text fields that must be non-blank. Other text fields, such as fax, email or interpreter
	 * language, may be left empty.
	 */
	int[] editIds = new int[] { R.id.patientName, R.id.homeAddress,
			R.id.patientcity, R.id.patientzip, R.id.edtHomePhone,
			R.id.workOrCellPhone, R.id.diagnosisAndSymptoms,
			R.id.specialtySuggested };

	/**
	 * Checks every id without stopping early. An id whose view is not found counts as valid rather
	 * than failing.
	 */
	private boolean isEditFieldValid() {
		boolean isValid = true;
		EditText edit;
		for (int i = 0; i < editIds.length; i++) {
			edit = (EditText) findViewById(editIds[i]);
			if (edit != null) {
				if (!(edit.getText().toString().trim().length() > 0)) {
					isValid = false;
				}
			}
		}
		return isValid;
	}

	
	private boolean isStateValid() {
		// Position 0 is the spinner's placeholder entry, so a state counts as chosen only from
		// position 1 upward.
		if (patientstate.getSelectedItemPosition() == 0) {
			return false;
		}
		return true;
	}

	private boolean isRadioValid() {
		// Each required group must have had a button checked since the screen opened. The
		// interpreter language is not required even when the interpreter answer is "Yes".
		return (!communicationPreferenceVal.equals("")
				&& !genderVal.equals("")
				&& !workerCompensationVal.equals("")
				&& !HmoVal.equals("")
				&& !interpreterVal.equals("")
				&& !appointmentReqVal.equals("") && !communicationPreferenceVal
					.equals(""));
	}

	@Override
	public void SearchProxyResponseSuccess(SearchProviderServiceResponse response) {
		ZalbeTiaUtility.dismissProgressDialog();
		if (response != null && response.isSuccess()) {
			// Stores the provider's locations for getData. On an unsuccessful response, locations
			// keeps its previous value.
			locations = response.getProvider().getLocations();
		}

	}

	@Override
	public void SearchProxyResponseFailure(String errorResponse) {
		// The screen stays open after a failed lookup, and the office address stays blank in any
		// email sent.
		ZalbeTiaUtility.dismissProgressDialog();

	}

	@Override
	public void SearchProxyResponseSuccess(
			SearchAllProvidersServiceResponse serviceResult) {

	}

}
