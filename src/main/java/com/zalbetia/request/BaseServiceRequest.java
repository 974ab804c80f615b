/*
 * Holds the device token and device type shared by request types that extend it, such as the
 * logout and patient requests.
 */
package com.zalbetia.request;

public class BaseServiceRequest {
	String devicetoken;
	String devicetype;

	public String getDeviceType() {
		return devicetype;
	}

	public void setDeviceType(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getDeviceToken() {
		return devicetoken;
	}

	public void setDeviceToken(String devicetoken) {
		this.devicetoken = devicetoken;
	}
}
