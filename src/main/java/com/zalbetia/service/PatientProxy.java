/*
 * Searches patients by posting a PatientServiceRequest to the patient endpoint and forwards the
 * reply, cast to SearchAllPatientsServiceResponse, or the failure reason to the
 * PatientProxyListener. This object receives RestHelper's callbacks and passes each one on to the
 * listener.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.PatientProxyListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.PatientServiceRequest;
import com.zalbetia.response.SearchAllPatientsServiceResponse;

public class PatientProxy implements ServiceResponseListener {

	private PatientProxyListener listener;
	Context context;

	public PatientProxy(PatientProxyListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public void searchAllPatients(
			PatientServiceRequest patientServiceRequest) {
		new RestHelper(context, "patient", "POST",
				patientServiceRequest, SearchAllPatientsServiceResponse.class, this)
				.execute();
	}

	@Override
	public void failureResponse(String reason) {
		listener.SearchProxyResponseFailure(reason);
	}

	@Override
	public void successResponse(Object response) {
		listener.SearchProxyResponseSuccess((SearchAllPatientsServiceResponse) response);
	}

	
}
