/*
 * Holds a single npi and, unlike LogoutServiceRequest, carries no device fields.
 */
package com.zalbetia.request;

public class RoundListProviderServiceRequest  {
	String npi;

	public String getNpi() {
		return npi;
	}

	public void setNpi(String npi) {
		this.npi = npi;
	}	
}
