package com.zalbetia.fragments;

import com.zalbetia.model.Patient;

import java.util.List;

/**
 * Patient tab listing the patient's allergies.
 */
public class PatientAllergiesFragment extends PatientTabFragment {

	@Override
	List<String> getRows(Patient patient) {
		return patient.getAllergies();
	}

}
