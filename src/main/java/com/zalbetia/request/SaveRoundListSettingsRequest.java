/*
 * Carries the round-list settings to save: the resident's and attending's npi, the attending's
 * name and numeric id, the clinic's id and name, and a patient type. Each field is a plain value
 * with a getter and setter and no validation.
 */
package com.zalbetia.request;

public class SaveRoundListSettingsRequest  {
	
	String residentnpi;
	String attendingnpi;
	/**
	 * The two long ids are 0 when never set, while the String fields stay null.
	 */
	long clinicid;
	String patienttype;
	String attendingname;
	String clinicname;
	long attendingid;

	
	public String getResidentnpi() {
		return residentnpi;
	}

	public void setResidentnpi(String residentnpi) {
		this.residentnpi = residentnpi;
	}

	public String getAttendingnpi() {
		return attendingnpi;
	}

	public void setAttendingnpi(String attendingnpi) {
		this.attendingnpi = attendingnpi;
	}

	public long getClinicid() {
		return clinicid;
	}

	public void setClinicid(long clinicid) {
		this.clinicid = clinicid;
	}

	public String getPatienttype() {
		return patienttype;
	}

	public void setPatienttype(String patienttype) {
		this.patienttype = patienttype;
	}

	public String getAttendingname() {
		return attendingname;
	}

	public void setAttendingname(String attendingname) {
		this.attendingname = attendingname;
	}

	public String getClinicname() {
		return clinicname;
	}

	public void setClinicname(String clinicname) {
		this.clinicname = clinicname;
	}

	public long getAttendingid() {
		return attendingid;
	}

	public void setAttendingid(long attendingid) {
		this.attendingid = attendingid;
	}

}
