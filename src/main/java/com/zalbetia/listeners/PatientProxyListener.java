package com.zalbetia.listeners;

import com.zalbetia.response.SearchAllPatientsServiceResponse;

/**
 * Told by PatientProxy about the patient list.
 */
public interface PatientProxyListener {

	void SearchProxyResponseSuccess(SearchAllPatientsServiceResponse response);

	void SearchProxyResponseFailure(String reason);
}
