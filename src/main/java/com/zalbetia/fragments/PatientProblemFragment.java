package com.zalbetia.fragments;

import com.zalbetia.model.Patient;

import java.util.List;

/**
 * Patient tab listing the patient's problems.
 */
public class PatientProblemFragment extends PatientTabFragment {

	@Override
	List<String> getRows(Patient patient) {
		return patient.getProblems();
	}

}
