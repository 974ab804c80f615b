/*
 * Loads the signed-in provider's patients from the server using the provider's NPI and the
 * device's registration token, and shows them in a list that filters as the user types. onCreate
 * reads the provider, builds the views and starts the search. On success the callback fills the
 * adapter, reveals the alert switch and sets it to the server's alert state. After that, each
 * switch change sends status 1 or 0 through AlertSettingsProxy. Both proxies answer through this
 * activity's callbacks, which dismiss the progress dialog and toast errors.
 */
package com.zalbetia.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.zalbetia.adapters.PatientListAdapter;
import com.zalbetia.listeners.AlertSettingsProxyListener;
import com.zalbetia.listeners.PatientProxyListener;
import com.zalbetia.request.AlertSettingServiceRequest;
import com.zalbetia.request.PatientServiceRequest;
import com.zalbetia.response.SearchAllPatientsServiceResponse;
import com.zalbetia.response.ServiceResponse;
import com.zalbetia.service.AlertSettingsProxy;
import com.zalbetia.service.PatientProxy;
import com.zalbetia.utilities.GCMUtitility;
import com.zalbetia.utilities.ZalbeTiaUtility;

public class PatientListActivity extends BaseActivity implements PatientProxyListener, AlertSettingsProxyListener {

	private ListView patientList;
	private EditText searchText;
	/**
	 * Its container is made visible only after a successful search, so the switch cannot be used
	 * before the server state is known.
	 */
	ToggleButton toggleButton;

	/**
	 * Null until the first successful search; typing before then filters nothing.
	 */
	PatientListAdapter patientListAdapter;

	/**
	 * Guards against the programmatic setChecked in the search callback sending the server's own
	 * value back as a change.
	 */
	boolean initialStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_list);
		// Must be loaded before doPatientListApiCall, which reads the NPI from it.
		providerFromLoginData = getProviderFromSharedPreference();
		initViews();
		doPatientListApiCall();
	}

	private void initViews() {
		patientList = (ListView) findViewById(R.id.patient_list);
		searchText = (EditText) findViewById(R.id.search_text);
		toggleButton=(ToggleButton)findViewById(R.id.switchBtn);
		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout),
				this, 0);
		searchText.setFocusable(false);

		setListeners();
	}

	private void setListeners() {
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (patientListAdapter != null) {
					// The filter runs on the adapter's own filtering, and the list is moved to the
					// top so results are not shown scrolled past.
					patientListAdapter.getFilter().filter(s);
					patientList.setSelection(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The box is made non-focusable in initViews; as in the directories, a touch makes it
		// focusable again so that it can be typed into.
		searchText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				searchText.setFocusableInTouchMode(true);
				// Returning false lets the EditText still handle the touch itself, placing the
				// cursor and opening the keyboard.
				return false;
			}
		});
		
		toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
		            boolean isChecked) {
		    	
		    	// The first change only marks the switch as initialised
		    	if(initialStatus)
		    	{
		    		if(isChecked)
		    		{
		    			doSetAlertStatus(1);
		    		}
		    		else{
		    			doSetAlertStatus(0);
		    		}
		    	}
		    	else{
		    		initialStatus = true;
		    	}
		       
		    }
		});
	}

	private void doPatientListApiCall() {
		if (isNetworkAvailable()) {
			ZalbeTiaUtility.showProgressDialog(this,
					getString(R.string.please_wait));
			PatientProxy patientProxy = new PatientProxy(this, this);
			PatientServiceRequest patientServiceRequest = new PatientServiceRequest();
			patientServiceRequest.setNpi(providerFromLoginData.getNpi());
			// The request carries the device's registration token and type together with the NPI.
			patientServiceRequest.setDeviceToken(GCMUtitility.getRegistrationId(this));
			patientServiceRequest.setDeviceType("android");
			patientProxy.searchAllPatients(patientServiceRequest);
		} else {
			ZalbeTiaUtility
					.showLongToast(this, getString(R.string.network_not_available));
		}

	}

	@Override
	public void SearchProxyResponseSuccess(
			SearchAllPatientsServiceResponse serviceResult) {
		ZalbeTiaUtility.dismissProgressDialog();

		if (serviceResult != null && serviceResult.isSuccess()) {
			findViewById(R.id.toggleBtnContainer).setVisibility(View.VISIBLE);
			// setChecked calls the listener only when the value actually changes, so setting the
			// flag afterwards covers both cases: with or without that call, no request is sent.
			toggleButton.setChecked(serviceResult.isAlertStatus());
			initialStatus = true;
			patientListAdapter = new PatientListAdapter(this,
					serviceResult.getPatients());
			patientList.setAdapter(patientListAdapter);
			// A new adapter is built on every successful search; any filter text already typed is
			// not reapplied to it.
			patientListAdapter.notifyDataSetChanged();
			findViewById(R.id.no_data_container).setVisibility(View.GONE);
		} else {
			// A null or unsuccessful result shows the empty view, and any earlier adapter stays in
			// the list.
			findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void SearchProxyResponseFailure(String errorResponse) {
		ZalbeTiaUtility.dismissProgressDialog();
		ZalbeTiaUtility.showLongToast(this, errorResponse);
		findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);

	}
	
	private void doSetAlertStatus(int status)
	{
		if (isNetworkAvailable()) {
			ZalbeTiaUtility.showProgressDialog(this,
					getString(R.string.please_wait));
			ZalbeTiaUtility.showProgressDialog(this,
					getString(R.string.please_wait));
			AlertSettingsProxy alertSettingsProxy = new AlertSettingsProxy(this,
					this);
			AlertSettingServiceRequest alertSettingServiceRequest = new AlertSettingServiceRequest();
			alertSettingServiceRequest.setNpi(providerFromLoginData.getNpi());
			alertSettingServiceRequest.setDeviceToken(GCMUtitility.getRegistrationId(this));
			alertSettingServiceRequest.setDeviceType("android");
			// 1 when the switch is on, 0 when it is off.
			alertSettingServiceRequest.setStatus(status);
			alertSettingsProxy.setAlertStatus(alertSettingServiceRequest);
		} else {
			ZalbeTiaUtility
					.showLongToast(this, getString(R.string.network_not_available));
		}
		
	}

	@Override
	public void AlertSettingsProxyResponseSuccess(ServiceResponse serviceResult) {
		ZalbeTiaUtility.dismissProgressDialog();

		// Only a non-null failed result shows a message; a successful or null result closes the
		// dialog silently.
		if (serviceResult != null && !serviceResult.isSuccess()) {
			ZalbeTiaUtility.dismissProgressDialog();
			ZalbeTiaUtility.showLongToast(this,
					serviceResult.getErrorMessage());
		} 

	}

	@Override
	public void AlertSettingsProxyResponseFailure(String errorResponse) {
		ZalbeTiaUtility.dismissProgressDialog();
		// A failed request is only reported; the switch keeps the position the user gave it.
		ZalbeTiaUtility.showLongToast(this, errorResponse);
		
	}

}
