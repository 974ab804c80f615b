package com.zalbetia.listeners;

import com.zalbetia.response.ClinicServiceResponse;

/**
 * Told by ClinicProxy which clinics an attending has.
 */
public interface ClinicProxyListener {

	void clinicResponseSuccess(ClinicServiceResponse response);

	void clinicResponseFailure(String reason);
}
