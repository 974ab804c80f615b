/*
 * Request body for the version check, holding the app's current version string and the device
 * type; AutoUpdateServiceProxy posts it to common/checkversion.
 */
package com.zalbetia.request;

public class AutoUpdateServiceRequest {
	String currentversion;
	String devicetype;
	
	public String getCurrentversion() {
		return currentversion;
	}
	public  void setCurrentversion(String Currentversion) {
		 this.currentversion = Currentversion;
	}
	public String getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(String Devicetype) {
		this.devicetype = Devicetype;
	}
}
