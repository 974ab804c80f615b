package com.zalbetia.request;

/**
 * Login body for "authenticate": app id, user id and password plus the device data.
 */
public class LoginServiceRequest extends BaseServiceRequest {
	String appid;
	String userid;
	String password;

	public void setAppId(String appid) {
		this.appid = appid;
	}

	public void setUserId(String userid) {
		this.userid = userid;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
