/*
 * Request body for ClinicProxy.getClinics, naming a provider by numeric id plus a patient type;
 * providerid is 0 when never set.
 */
package com.zalbetia.request;

public class ClinicServiceRequest  {

	long providerid;
	String patienttype;
	
	public long getProviderid() {
		return providerid;
	}
	public void setProviderid(long providerid) {
		this.providerid = providerid;
	}
	public String getPatienttype() {
		return patienttype;
	}
	public void setPatienttype(String patienttype) {
		this.patienttype = patienttype;
	}
}
