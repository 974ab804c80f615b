/*
 * Lets the user choose an attending provider, a patient type and a clinic, then saves these
 * rounding-list settings to a server. On create it reads the stored NPI from shared preferences
 * and requests the provider list. That response may also carry saved settings, which fill the
 * fields and check a radio button. Picking a provider (through the provider dialog's callback) or
 * a patient type requests clinics for the current type and providerId, and the returned list feeds
 * the clinic dialog. Submit sends every selected value once both text fields are non-empty. Each
 * request shows a progress dialog that its success or failure callback dismisses.
 */
package com.zalbetia.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalbetia.components.ClinicDialog;
import com.zalbetia.components.ProviderDialog;
import com.zalbetia.listeners.ClinicProxyListener;
import com.zalbetia.listeners.RoundingListProviderListener;
import com.zalbetia.listeners.SaveRoundListSettingsListener;
import com.zalbetia.model.Clinic;
import com.zalbetia.model.Provider;
import com.zalbetia.request.ClinicServiceRequest;
import com.zalbetia.request.RoundListProviderServiceRequest;
import com.zalbetia.request.SaveRoundListSettingsRequest;
import com.zalbetia.response.ClinicServiceResponse;
import com.zalbetia.response.RoundingListProviderResponse;
import com.zalbetia.response.ServiceResponse;
import com.zalbetia.service.ClinicProxy;
import com.zalbetia.service.RoundingListProviderProxy;
import com.zalbetia.service.SaveRoundListSettingsServiceProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

public class RoundingListSettingsActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, ClinicProxyListener,
		RoundingListProviderListener, SaveRoundListSettingsListener {
	// UI References
	private EditText drName, clinic;
	private RadioGroup radioGroupPatient;
	private RadioButton inRadio, outRadio;
	private Button save;

	public static final String PREF_NAME = "DirectoryAppSettings";

	public final static String PATIENT_TYPE_IN = "in";
	public final static String PATIENT_TYPE_OUT = "out";
	public static final String NPI = "npi";

	// Data Variables
	private ProviderDialog providerDialog;
	private ClinicDialog clinicDialog;

	private SharedPreferences preferences;
	private ArrayList<Clinic> clinicList;
	private ArrayList<Provider> providersList;
	/**
	 * -1 means no provider chosen yet; onCheckedChanged requests clinics only once this holds a
	 * real id from the dialog or saved settings.
	 */
	private long providerId = -1, clinicId;
	private String attendingNpi = "" ;
	/**
	 * Filled from preferences just before the provider request and sent back as the resident NPI
	 * on save.
	 */
	private String reseidentNpi = "" ;
	/**
	 * Stays empty until a radio button is checked or saved settings supply it; it goes into both
	 * the clinic and the save requests.
	 */
	private String type = "";
	/**
	 * Becomes true on the first patient-type change; from then on, choosing a provider also
	 * requests clinics again.
	 */
	private boolean isChecked = false;
	/**
	 * Set when saved settings are applied, so the radio change they trigger is absorbed once
	 * without requesting clinics or clearing the clinic field.
	 */
	private boolean hasSettings = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rounding_list_settings);
		preferences = getApplicationContext().getSharedPreferences(PREF_NAME,
				MODE_PRIVATE);
		init();
		// The provider response both fills the provider list and may prefill the screen with
		// previously saved settings.
		doCallProviderListApi();

	}

	/**
	 * Views initializations
	 */
	private void init() {
		drName = (EditText) findViewById(R.id.drName);
		clinic = (EditText) findViewById(R.id.clinic);
		radioGroupPatient = (RadioGroup) findViewById(R.id.radioPatient);
		inRadio = (RadioButton) findViewById(R.id.inPatient);
		outRadio = (RadioButton) findViewById(R.id.outPatient);
		save = (Button) findViewById(R.id.submit);
		radioGroupPatient.setOnCheckedChangeListener(this);
		drName.setOnClickListener(this);
		clinic.setOnClickListener(this);
		save.setOnClickListener(this);

		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this, 0);
	}
	
	/**
	 * This API called to fill the Provider dialog
	 */
	private void doCallProviderListApi() {

		if (isNetworkAvailable()) {
			ZalbeTiaUtility.showProgressDialog(this,
					getString(R.string.please_wait));
			RoundListProviderServiceRequest req = new RoundListProviderServiceRequest();
			
			// Falls back to an empty string when no NPI has been stored.
			reseidentNpi = preferences.getString(NPI, "");
			
			req.setNpi(reseidentNpi);
			RoundingListProviderProxy proxy = new RoundingListProviderProxy(
					this, this);
			proxy.getProviders(req);

		} else {
			ZalbeTiaUtility.showLongToast(this,
					getString(R.string.network_not_available));
		}
	}

	/**
	 * This method called from ProviderDialog to populate Provider Name
	 * 
	 * @param name
	 * @param id
	 * @param npi
	 */
	public void updateNameAndId(String name, long id, String npi) {
		drName.setText(name);
		providerId = id;
		attendingNpi = npi;
		dismissDialogs();
		// A new provider makes the old clinic choice stale, but clinics can only be requested once
		// a patient type exists; clearing the field makes isValid fail until a new clinic is
		// picked.
		if(isChecked)
		{
			doCallClinicApi();	
			clinic.setText("");
		}
	}

	/**
	 * This method called from ClinicDialog to populate Clinic Name
	 * 
	 * @param clinicName
	 * @param clinicId
	 */
	public void updateClinicNameAndId(String clinicName, long clinicId) {
		clinic.setText(clinicName);
		this.clinicId = clinicId;
		dismissDialogs();
	}

	/**
	 * This method called to dismiss the existing dialogs
	 */
	private void dismissDialogs() {
		// Each dialog is created only when its field is first tapped, so either may still be null
		// here.
		if (providerDialog != null && providerDialog.isShowing()) {
			providerDialog.dismiss();
		}

		if (clinicDialog != null && clinicDialog.isShowing()) {
			clinicDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit:
			if (isValid()) {
				doCallSaveApi();
			} else {

				ZalbeTiaUtility.showLongToast(this,
						getString(R.string.enter_all_fields));
			}
			break;

		case R.id.drName:
			showProviderDialog();
			break;

		case R.id.clinic:
			showClinicDialog();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		isChecked = true;
		// Example: saved type "in" calls inRadio.setChecked(true), which lands here with
		// hasSettings true and only resets the flag; a later tap on outPatient then sets type
		// "out" and requests clinics for the stored providerId.
		if(!hasSettings)
		{
		switch (id) {

		case R.id.inPatient:
			type = PATIENT_TYPE_IN;
			if(providerId != -1)
			{doCallClinicApi();
			clinic.setText("");
			}
			break;
		case R.id.outPatient:
			type = PATIENT_TYPE_OUT;
			if(providerId != -1)
			{
				doCallClinicApi();
			clinic.setText("");
			}
			break;

		default:
			break;
		}
	}
		else
		{
			hasSettings = false;
		}
	}

	private boolean isValid() {
		// Text is trimmed, so whitespace-only input counts as empty; the radio selection is not
		// checked here.
		return drName.getText().toString().trim().length() > 0
				&& clinic.getText().toString().trim().length() > 0;
	}

	/**
	 * This API called to fill the Clinic dialog
	 */
	private void doCallClinicApi() {
		if (isNetworkAvailable()) {
			ZalbeTiaUtility.showProgressDialog(this,
					getString(R.string.please_wait));
			ClinicProxy proxy = new ClinicProxy(this, this);
			proxy.getClinics(getClinicRequestBean());

		} else {
			ZalbeTiaUtility.showLongToast(this,
					getString(R.string.network_not_available));
		}
	}

	/**
	 * This method called from doCallClinicApi() to fill the request bean for
	 * Clinic API
	 * 
	 * @return ClinicServiceRequest
	 */
	private ClinicServiceRequest getClinicRequestBean() {

		ClinicServiceRequest req = new ClinicServiceRequest();
		req.setPatienttype(type);
		// Callers only reach this after a provider id has been set by the dialog callback or by
		// saved settings.
		req.setProviderid(providerId);

		return req;
	}

	/**
	 * This API called to call RoundingListSettings Save API
	 */
	private void doCallSaveApi() {
		if (isNetworkAvailable()) {
			ZalbeTiaUtility.showProgressDialog(this,
					getString(R.string.please_wait));
			SaveRoundListSettingsServiceProxy proxy = new SaveRoundListSettingsServiceProxy(
					this, this);
			proxy.save(getSaveSettingsReqBean());

		} else {
			ZalbeTiaUtility.showLongToast(this,
					getString(R.string.network_not_available));
		}
	}

	/**
	 * This method called from doCallSaveApi() to fill the request bean for Save
	 * API
	 * 
	 * @return SaveRoundListSettingsRequest
	 */
	private SaveRoundListSettingsRequest getSaveSettingsReqBean() {
		SaveRoundListSettingsRequest req = new SaveRoundListSettingsRequest();
		req.setAttendingnpi(attendingNpi);
		req.setResidentnpi(reseidentNpi);
		req.setClinicid(clinicId);
		req.setPatienttype(type);
		// Names are taken as shown in the fields, while ids and NPIs come from the dialog
		// callbacks or from the saved settings.
		req.setClinicname(clinic.getText().toString().trim());
		req.setAttendingname(drName.getText().toString().trim());
		req.setAttendingid(providerId);

		return req;
	}

	private void showProviderDialog() {
		// With no providers loaded yet, a tap starts a new request instead of opening an empty
		// dialog; the user must tap again after it returns.
		if (providersList != null && providersList.size() > 0) {
			providerDialog = new ProviderDialog(this, providersList);
			providerDialog.show();
		} else {
			doCallProviderListApi();
		}
	}

	private void showClinicDialog() {
		if (clinicList != null && clinicList.size() > 0) {
			clinicDialog = new ClinicDialog(this, clinicList);
			clinicDialog.show();
		} else {
			ZalbeTiaUtility
					.showLongToast(this, getString(R.string.no_clinics_found));
		}
	}

	@Override
	public void clinicResponseSuccess(ClinicServiceResponse serviceResult) {
		ZalbeTiaUtility.dismissProgressDialog();
		// A null or unsuccessful result clears the list, so showClinicDialog then shows the
		// no-clinics toast.
		if (serviceResult != null && serviceResult.isSuccess()) {
			clinicList = serviceResult.getClinics();

		} else {
			clinicList = null;
		}
	}

	@Override
	public void clinicResponseFailure(String errorResponse) {
		ZalbeTiaUtility.dismissProgressDialog();
		ZalbeTiaUtility.showLongToast(this, errorResponse);
	}

	@Override
	public void roundingListProviderResponseSuccess(
			RoundingListProviderResponse serviceResult) {
		ZalbeTiaUtility.dismissProgressDialog();
		if (serviceResult != null && serviceResult.isSuccess()) {
			providersList = serviceResult.getProviders();

				// Saved settings count as present only when an attending NPI is set.
				if (serviceResult.getSettingDetails() != null && serviceResult.getSettingDetails().getAttendingNpi() != null ) {
					drName.setText(serviceResult.getSettingDetails().getAttendingName());
					clinic.setText(serviceResult.getSettingDetails().getSelectedClinicName());
					clinicId = serviceResult.getSettingDetails().getSelectedClinic();
					// Clinics from this same response let the clinic dialog open without a
					// separate clinic request.
					clinicList = serviceResult.getClinics();
					attendingNpi = serviceResult.getSettingDetails().getAttendingNpi();
					// Must be set before a radio button is checked below, because that check calls
					// onCheckedChanged synchronously.
					hasSettings = true;
					providerId = serviceResult.getSettingDetails().getAttendingId();
					type =	serviceResult.getSettingDetails().getPatientType();
					
					// Any patient type other than "in" checks the out-patient button.
					if(serviceResult.getSettingDetails().getPatientType().equals(PATIENT_TYPE_IN))
					{inRadio.setChecked(true);
				    } else
				    {
				    	outRadio.setChecked(true);
				    }
				}
			
		}
	}

	@Override
	public void roundingListProviderResponseFailure(String errorResponse) {
		ZalbeTiaUtility.dismissProgressDialog();
		ZalbeTiaUtility.showLongToast(this, errorResponse);
	}

	@Override
	public void SaveRoundListSettingsSuccess(ServiceResponse serviceResult) {
		ZalbeTiaUtility.dismissProgressDialog();
		if (serviceResult != null && serviceResult.isSuccess()) {
			ZalbeTiaUtility.showLongToast(this,getString(R.string.settings_saved));
			
		}
	}

	@Override
	public void SaveRoundListSettingsFailure(String errorResponse) {
		ZalbeTiaUtility.dismissProgressDialog();
		ZalbeTiaUtility.showLongToast(this, errorResponse);
	}

}
