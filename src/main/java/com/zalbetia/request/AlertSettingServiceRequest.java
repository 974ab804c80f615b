package com.zalbetia.request;

/**
 * Body for "alert/changemode": turns patient alerts on (1) or off (0) for a provider's device.
 */
public class AlertSettingServiceRequest extends BaseServiceRequest {
	String npi;
	int status;

	public String getNpi() {
		return npi;
	}

	public void setNpi(String npi) {
		this.npi = npi;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
