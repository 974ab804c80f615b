package com.zalbetia.request;

/**
 * Body for "scan/display" (npi only) and "scan/barcode" (a scanned FIN with the provider and the time in UTC).
 */
public class BarcodeScanListServiceRequest {
	String npi;
	String firstname;
	String middlename;
	String lastname;
	String fin;
	String datetime;

	public String getNpi() {
		return npi;
	}

	public void setNpi(String npi) {
		this.npi = npi;
	}

	public String getFirstName() {
		return firstname;
	}

	public void setFirstName(String firstname) {
		this.firstname = firstname;
	}

	public String getMiddleName() {
		return middlename;
	}

	public void setMiddleName(String middlename) {
		this.middlename = middlename;
	}

	public String getLastName() {
		return lastname;
	}

	public void setLastName(String lastname) {
		this.lastname = lastname;
	}

	public String getFin() {
		return fin;
	}

	public void setFin(String fin) {
		this.fin = fin;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
