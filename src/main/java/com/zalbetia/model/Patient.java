package com.zalbetia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A patient of the logged-in provider with the details and lists the patient tabs show.
 * Serializable because it is handed to PatientDetailsActivity and its fragments.
 */
public class Patient implements Serializable {
	String name;
	String mrn;
	String fin;
	String dob;
	String gender;
	String attending;
	String facility;
	ArrayList<String> problems;
	ArrayList<String> encounters;
	ArrayList<String> medications;
	ArrayList<String> allergies;

	public String getName() {
		return name;
	}

	public String getMrn() {
		return mrn;
	}

	public String getFin() {
		return fin;
	}

	public String getDob() {
		return dob;
	}

	public String getGender() {
		return gender;
	}

	public String getAttending() {
		return attending;
	}

	public String getFacility() {
		return facility;
	}

	public ArrayList<String> getProblems() {
		return problems;
	}

	public ArrayList<String> getEncounters() {
		return encounters;
	}

	public ArrayList<String> getMedications() {
		return medications;
	}

	public ArrayList<String> getAllergies() {
		return allergies;
	}
}
