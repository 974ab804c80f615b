/*
 * Serializable settings record holding a patient type, an attending name, id and NPI, and a
 * selected clinic kept as both a numeric id and a name. The fields are package-private, so code in
 * the same package can set them without the setters. Long fields default to 0 and strings to null
 * until they are set.
 */
package com.zalbetia.model;

import java.io.Serializable;

public class RoundingListSettings implements Serializable{
	
	String patientType;
	String attendingName;
	long attendingId;
	/**
	 * The clinic id is stored separately from selectedClinicName, and setting one does not update
	 * the other.
	 */
	long selectedClinic;
	
	public long getAttendingId() {
		return attendingId;
	}

	public void setAttendingId(long attendingId) {
		this.attendingId = attendingId;
	}

	public String getSelectedClinicName() {
		return selectedClinicName;
	}

	public void setSelectedClinicName(String selectedClinicName) {
		this.selectedClinicName = selectedClinicName;
	}

	String attendingNpi;
	String selectedClinicName;
	
	public String getAttendingNpi() {
		return attendingNpi;
	}

	public void setAttendingNpi(String attendingNpi) {
		this.attendingNpi = attendingNpi;
	}

	public long getSelectedClinic() {
		return selectedClinic;
	}

	public void setSelectedClinic(long selectedClinic) {
		this.selectedClinic = selectedClinic;
	}

	public String getPatientType() {
		return patientType;
	}

	public void setPatientType(String patientType) {
		this.patientType = patientType;
	}

	public String getAttendingName() {
		return attendingName;
	}

	public void setAttendingName(String attendingName) {
		this.attendingName = attendingName;
	}

	
	

	
}
