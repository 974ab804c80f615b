package com.zalbetia.fragments;

import com.zalbetia.model.Patient;

import java.util.List;

/**
 * Patient tab listing the patient's encounters.
 */
public class PatientEncountersFragment extends PatientTabFragment {

	@Override
	List<String> getRows(Patient patient) {
		return patient.getEncounters();
	}

}
