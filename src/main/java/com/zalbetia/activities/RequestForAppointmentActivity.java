/*
 * Collects an appointment request from a form, checks that four required fields are filled, turns
 * the answers into an HTML mail body and sends it through UtilityProxy. onCreate sets the defaults
 * and calls init, which binds the views and registers this activity as the listener for the date
 * field, the checkboxes, the radio groups and the submit button. The listeners keep shared fields
 * (the radio choices and the contact flags) current. On submit, isAllFieldValid snapshots every
 * field through getData, then processData builds the body from those snapshots, so processData
 * must run after getData. The proxy reports back through successResponse or failureResponse.
 */
package com.zalbetia.activities;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.MailServiceRequest;
import com.zalbetia.response.ServiceResponse;
import com.zalbetia.service.UtilityProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts both as the listener for its own views and as the ServiceResponseListener handed to the
 * proxy, so every callback below arrives on this one object.
 */
public class RequestForAppointmentActivity extends BaseActivity  implements
View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, ServiceResponseListener{

	private EditText lastName, firstName, dob, age, ssNumber, streetAddress, city,
	state, zip, dayPhone, eveningPhone, emailTxt, insuranceCompany, 
	policyNumber, groupNumber, reason, reqPhysician, clinic, additionalComments, 
	physicianAndPhone;
	private CheckBox dayPhoneCheck, eveningPhoneCheck, emailCheck;
	private Button submit;
	private Spinner ageTag;
	private RadioGroup designationGrp, genderGrp, insuranceGrp;
	public static final String MR="Mr.";
	public static final String MS="Ms.";
	public static final String MRS="Mrs.";
	public static final String MALE="Male";
	public static final String FEMALE="Female";
	public static final String YES="Yes";
	public static final String NO="No";
	
	/**
	 * Snapshots refreshed by getData on each submit; processData reads only these, never the
	 * views.
	 */
	private String lastNameVal, firstNameVal, dobVal, ageVal, ssNumberVal, streetAddressVal, cityVal,
	stateVal, zipVal, dayPhoneVal, eveningPhoneVal, emailTxtVal, insuranceCompanyVal, 
	policyNumberVal, groupNumberVal, reasonVal, reqPhysicianVal, clinicVal, additionalCommentsValue, 
	physicianAndPhoneVal, ageTagVal, genderVal, designationVal, insuranceVal;
	private String content="";
	/**
	 * The month is zero-based, as Calendar.MONTH returns it, and these fields are overwritten by
	 * each date pick, so the picker reopens on the last chosen date.
	 */
	private int day, month, year;
	/**
	 * Mirror the three contact checkboxes through onCheckedChanged and start false, so an
	 * untouched box adds nothing to the contact summary.
	 */
	private boolean isDayPhoneCheck, isEveningPhoneCheck, isEmailCheck;
	private String timeValues, daysValues, phoneNumberVal;
	
	/**
	 * The array order sets the order of the joined labels; for example, Monday and Friday checked
	 * give their two labels separated by ", ".
	 */
	private int[] daysIds = { R.id.mondayCheck, R.id.tuesdayCheck, R.id.wednesdayCheck, R.id.thursdayCheck, R.id.fridayCheck};
	private int[] timeIds = {R.id.timeOneCheck, R.id.timeTwoCheck, R.id.timeThreeCheck, R.id.timeFourCheck};
	
	/**
	 * Only these four fields are required by isEditValid; the rest may be left empty.
	 */
	int[] editIds = {R.id.lastName, R.id.firstName, R.id.dob, R.id.age};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_an_appoinment);
		// Gender and designation get defaults here, so the mail still has values if the user never
		// touches those radio groups; an unanswered insurance question stays empty.
		genderVal=MALE;
		designationVal=MR;
		insuranceVal="";
		// The birth date picker first opens on today, as in the referral form.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// init must come after setContentView, because every findViewById call in it needs the
		// inflated layout.
		init();
	}
	private void init() {
		lastName=(EditText)findViewById(R.id.lastName);
		firstName=(EditText)findViewById(R.id.firstName);
		dob=(EditText)findViewById(R.id.dob);
		age=(EditText)findViewById(R.id.age);
		ageTag=(Spinner)findViewById(R.id.ageTag);
		ssNumber=(EditText)findViewById(R.id.ssNumber);
		designationGrp=(RadioGroup)findViewById(R.id.designationGrp);
		genderGrp=(RadioGroup)findViewById(R.id.genderGrp);
		streetAddress=(EditText)findViewById(R.id.streetAddress);
		city=(EditText)findViewById(R.id.city);
		state=(EditText)findViewById(R.id.state);
		zip=(EditText)findViewById(R.id.zip);
		dayPhoneCheck=(CheckBox)findViewById(R.id.dayPhoneCheck);
		eveningPhoneCheck=(CheckBox)findViewById(R.id.eveninghoneCheck);
		emailCheck=(CheckBox)findViewById(R.id.emailCheck);
		dayPhone=(EditText)findViewById(R.id.dayPhone);
		eveningPhone=(EditText)findViewById(R.id.eveningPhone);
		emailTxt=(EditText)findViewById(R.id.emailTxt);
		insuranceGrp=(RadioGroup)findViewById(R.id.insuranceGrp);
		insuranceCompany=(EditText)findViewById(R.id.insuranceCompany);
		policyNumber=(EditText)findViewById(R.id.policyNumber);
		groupNumber=(EditText)findViewById(R.id.groupNumber);
		reason=(EditText)findViewById(R.id.reason);
		reqPhysician=(EditText)findViewById(R.id.reqPhysician);
		clinic=(EditText)findViewById(R.id.clinicEdit);
		additionalComments=(EditText)findViewById(R.id.additionalComments);
		physicianAndPhone=(EditText)findViewById(R.id.physicianAndPhone);
		submit=(Button)findViewById(R.id.submit);
		setFonts();
		setListeners();
		ZalbeTiaUtility.setHintColor((ViewGroup)findViewById(R.id.main_layout), this, Color.WHITE);
	}
	private void setFonts() {
		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this, 0);
	}
	/**
	 * One listener object serves every view, so each handler below tells the sources apart by view
	 * ID.
	 */
	private void setListeners() {
		dob.setOnClickListener(this);
		dayPhoneCheck.setOnCheckedChangeListener(this);
		eveningPhoneCheck.setOnCheckedChangeListener(this);
		genderGrp.setOnCheckedChangeListener(this);
		emailCheck.setOnCheckedChangeListener(this);
		designationGrp.setOnCheckedChangeListener(this);
		insuranceGrp.setOnCheckedChangeListener(this);
		submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// If validation fails, a toast is shown and nothing is built or sent; if it passes,
			// the body is built before the network check, so an offline submit still refreshes
			// content.
			if(isAllFieldValid()) {
				processData();
				doCallEmailApi();
			} else 
				ZalbeTiaUtility.showLongToast(this, getString(R.string.fill_mandatory_data));
			break;
		case R.id.dob:
			showDatePicker();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The three radio groups share this handler, and their button IDs are all distinct, so the
		// group argument is not needed; any other ID, such as -1 after a group is cleared, keeps
		// the last value.
		switch (checkedId) {
		case R.id.maleChk:
			genderVal =MALE;
			break;
		case R.id.femaleChk:
			genderVal =FEMALE;
			break;
		case R.id.mrChk:
			designationVal = MR;
			break;
		case R.id.msChk:
			designationVal =MS;
			break;
		case R.id.mrsChk:
			designationVal =MRS;
			break;
		case R.id.insuranceYesChk:
			insuranceVal=YES;
			break;
		case R.id.insuranceNoChk:
			insuranceVal = NO;
			break;
		default:
			break;
		}
	}
	

	private void showDatePicker() {
		DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int years, final int monthOfYear,
					final int dayOfMonth) {
				year = years;
				month = monthOfYear;
				day = dayOfMonth;
				Calendar cal = Calendar.getInstance();
				// Resetting to zero first gives the hour, minute, second and millisecond fields a
				// fixed value instead of the current time before the date is set; for example,
				// picking 1990, month 4, day 7 shows "05/07/1990".
				cal.setTimeInMillis(0);
				cal.set(year, month, day);
				Date date = cal.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				dob.setText(sdf.format(date));
			}
		}, year, month, day);
		dpd.show();
	}
	
	private void getData() {
		lastNameVal=lastName.getText().toString().trim();
		firstNameVal=firstName.getText().toString().trim();
		ageVal=age.getText().toString().trim();
		ssNumberVal=ssNumber.getText().toString().trim();
		dobVal=dob.getText().toString().trim();
		ageTagVal=ageTag.getSelectedItem().toString();
		streetAddressVal=streetAddress.getText().toString().trim();
		cityVal=city.getText().toString().trim();
		stateVal=state.getText().toString().trim();
		zipVal=zip.getText().toString().trim();
		dayPhoneVal=dayPhone.getText().toString().trim();
		eveningPhoneVal=eveningPhone.getText().toString().trim();
		emailTxtVal=emailTxt.getText().toString().trim();
		insuranceCompanyVal=insuranceCompany.getText().toString().trim();
		policyNumberVal=policyNumber.getText().toString().trim();
		groupNumberVal=groupNumber.getText().toString().trim();
		reasonVal=reason.getText().toString().trim();
		reqPhysicianVal=reqPhysician.getText().toString().trim();
		clinicVal=clinic.getText().toString().trim();
		additionalCommentsValue=additionalComments.getText().toString().trim();
		physicianAndPhoneVal=physicianAndPhone.getText().toString().trim();
		// These three calls must follow the reads above, because getPhoneNumValues builds on
		// dayPhoneVal, eveningPhoneVal and emailTxtVal.
		getDaysValues();
		getTimeValues();
		getPhoneNumValues();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.dayPhoneCheck:
			if(isChecked)
				isDayPhoneCheck=true;
			else
				isDayPhoneCheck=false;
			break;
		case R.id.eveninghoneCheck:
			if(isChecked)
				isEveningPhoneCheck=true;
			else
				isEveningPhoneCheck=false;
			break;
		case R.id.emailCheck:
			if(isChecked)
				isEmailCheck=true;
			else
				isEmailCheck=false;
			break;
		default:
			break;
		}
	}
	
	private void getDaysValues() {
		daysValues="";
		for (int i = 0; i < daysIds.length; i++) {
			CheckBox chkBox=(CheckBox)findViewById(daysIds[i]);
			if(chkBox.isChecked()) {
				// The first checked label is added bare and each later one gets a ", " prefix;
				// with nothing checked the result stays empty.
				if(daysValues.trim().length()>0)
					daysValues+=", "+chkBox.getText().toString();
				else 
					daysValues+=chkBox.getText().toString();
			}
		}
	}
	private void getTimeValues() {
		timeValues="";
		for (int i = 0; i < timeIds.length; i++) {
			CheckBox chkBox=(CheckBox)findViewById(timeIds[i]);
			if(chkBox.isChecked()) {
				if(timeValues.trim().length()>0)
					timeValues+=", "+chkBox.getText().toString();
				else 
					timeValues+=chkBox.getText().toString();
			}
		}
	}
	
	/**
	 * Each label is joined straight to its value with no space; for example, the day box checked
	 * with "555" gives "Day Phone with phone number555", and a second checked box is added after a
	 * ",".
	 */
	private void getPhoneNumValues(){
		phoneNumberVal="";
		if(isDayPhoneCheck) {
			if(phoneNumberVal.trim().length()>0)
				phoneNumberVal+=","+"Day Phone with phone number"+dayPhoneVal;
			else 
				phoneNumberVal+="Day Phone with phone number"+dayPhoneVal;
		}
		if(isEveningPhoneCheck) {
			if(phoneNumberVal.trim().length()>0)
				phoneNumberVal+=","+"Evening Phone with phone number"+eveningPhoneVal;
			else 
				phoneNumberVal+="Evening Phone with phone number"+eveningPhoneVal;
		}
		if(isEmailCheck) {
			if(phoneNumberVal.trim().length()>0)
				phoneNumberVal+=","+" E-mail with phone number"+emailTxtVal;
			else 
				phoneNumberVal+=" E-mail with phone number"+emailTxtVal;
		}
	}
	
	/**
	 * Escapes HTML special characters so that typed text shows as text in the mail body; null is
	 * returned unchanged.
	 */
	private static String htmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
	/**
	 * Rebuilds content from scratch on each call. Typed values pass through htmlText, while the
	 * radio constants, the spinner item and the day and time checkbox labels are inserted as they
	 * are.
	 */
	private void processData() {
		content="Hi,<br><br>";
		content+="There is a request for appointment. <br><br>";
		content+="The information are: <br><br>";
		content+="<strong>Requested by: </strong>";
		content+=designationVal+" "+htmlText(firstNameVal)+" "+htmlText(lastNameVal)+"<br>";
		content+="<strong>Birth Date: </strong>";
		content+=htmlText(dobVal)+"<br>";
		content+="<strong>Age: </strong>";
		content+=htmlText(ageVal)+" "+ageTagVal+"<br>";
		content+="<strong>Sex: </strong>";
		content+=genderVal+"<br>";
		content+="<strong>Social Security Number (Last Four Digits Only): </strong>";
		content+=htmlText(ssNumberVal)+"<br>";
		content+="<strong>Address: </strong>";
		content+=htmlText(streetAddressVal)+", "+htmlText(cityVal)+", "+htmlText(stateVal)+", "+htmlText(zipVal)+"<br>";
		content+="<strong>Prefer to contacted by: </strong>";
		content+=htmlText(phoneNumberVal)+"<br>";
		content+="<strong>Primary Care Physician & Phone:: </strong>";
		content+=htmlText(physicianAndPhoneVal)+"<br><br>";
		content+="<strong>Insurance: </strong>";
		content+=insuranceVal+"<br>";
		// The insurance details sit inside the list tags so they appear under the Insurance
		// answer.
		content+="<ul>";
		content+="<strong>Insurance Company: </strong>";
		content+=htmlText(insuranceCompanyVal)+"<br>";
		content+="<strong>Policy Number: </strong>";
		content+=htmlText(policyNumberVal)+"<br>";
		content+="<strong>Group Number: </strong>";
		content+=htmlText(groupNumberVal)+"<br>";
		content+="</ul>";
		content+="<strong>Reason For Appointment: </strong>";
		content+=htmlText(reasonVal)+"<br>";
		content+="<strong>Requested Physician: </strong>";
		content+=htmlText(reqPhysicianVal)+"<br>";
		content+="<strong>Clinic: </strong>";
		content+=htmlText(clinicVal)+"<br>";
		content+="<strong>Preferred date/time for appointment: </strong>";
		content+=daysValues+" "+timeValues+"<br>";
		content+="<strong>Additional Comments: </strong>";
		content+=htmlText(additionalCommentsValue)+"<br><br>";
		content+="Thanks,<br>";
		content+="<strong>Lakeview Medical Associates</strong>"+"<br><br>";
	}
	
	/**
	 * This method checks if all fields are valid or not.
	 * @return true, if valid
	 */
	private boolean isAllFieldValid() {
		getData();
		return isEditValid();
	}
	/**
	 * Reads the views again rather than the snapshots. It checks all four fields even after one
	 * fails, and text made only of spaces counts as empty.
	 */
	private boolean isEditValid() {
		boolean isValid=true;
		for (int i = 0; i < editIds.length; i++) {
			EditText edit=(EditText)findViewById(editIds[i]);
			if(edit.getText().toString().trim().length()<=0)
				isValid = false;
		}
		return isValid;
	}
	/**
	 * The progress dialog shown here stays up until failureResponse or successResponse dismisses
	 * it; the request is tagged with the mail type and carries the body that processData just
	 * built.
	 */
	private void doCallEmailApi(){
		if (isNetworkAvailable()) {
			ZalbeTiaUtility.showProgressDialog(this, getString(R.string.please_wait));
			UtilityProxy proxy = new UtilityProxy(this, this);
			MailServiceRequest req=new MailServiceRequest();
			req.setMailtype("REQUEST_APPOINTMENT");
			req.setMailbody(content);
			proxy.sendEmailContent(req);
		} else {
			ZalbeTiaUtility.showLongToast(this, getString(R.string.network_not_available));
		}
	}
	@Override
	public void failureResponse(String errorMessage) {
		ZalbeTiaUtility.dismissProgressDialog();
		ZalbeTiaUtility.showLongToast(this, errorMessage);
	}
	@Override
	public void successResponse(Object responseClass) {
		// If the response is null or not a success, only the dialog is dismissed: no toast is
		// shown and the form keeps its data.
		ServiceResponse response=(ServiceResponse)responseClass;
		ZalbeTiaUtility.dismissProgressDialog();
		if(response!=null && response.isSuccess()) {
			ZalbeTiaUtility.showLongToast(this, getString(R.string.email_sent));
			// The fields are cleared before the screen is left with onBackPressed.
			clearData((ViewGroup) findViewById(R.id.main_layout));
			onBackPressed();
		}
	}
	/**
	 * This method clears all the fields.
	 * @param group the layout whose fields are cleared
	 */
	private void clearData(ViewGroup group) {
		// Walks the layout tree depth first: every EditText is emptied, every Spinner goes back to
		// its first item and nested groups are searched in turn. Checkboxes, radio groups and the
		// stored radio values such as genderVal are not reset.
		int count =  group.getChildCount();
		for (int i = 0; i < count; i++) {
			View v =  group.getChildAt(i);
			if (v instanceof EditText)
				((EditText) v).setText("");
			else if (v instanceof Spinner)
				((Spinner) v).setSelection(0);
			else if (v instanceof ViewGroup)
				clearData((ViewGroup)v);
		}
	}
}
