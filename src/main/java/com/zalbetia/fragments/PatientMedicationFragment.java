package com.zalbetia.fragments;

import com.zalbetia.model.Patient;

import java.util.List;

/**
 * Patient tab listing the patient's medications.
 */
public class PatientMedicationFragment extends PatientTabFragment {

	@Override
	List<String> getRows(Patient patient) {
		return patient.getMedications();
	}

}
