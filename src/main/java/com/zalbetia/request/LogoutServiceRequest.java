/*
 * Logout request that adds the provider's npi to the inherited device token and type.
 */
package com.zalbetia.request;

public class LogoutServiceRequest extends BaseServiceRequest {
	private String npi;
	public String getNpi() {
		return npi;
	}
	public void setNpi(String npi) {
		this.npi = npi;
	}
}
