package com.zalbetia.fragments;

import com.zalbetia.activities.PatientDetailsActivity;
import com.zalbetia.activities.R;
import com.zalbetia.model.Patient;

import java.util.ArrayList;
import java.util.List;

/**
 * Patient tab listing the patient's details as "Label: value" rows. The dob is shown in the same
 * format as the screen header.
 */
public class PatientDetailsFragment extends PatientTabFragment {

	@Override
	List<String> getRows(Patient patient) {
		String dob = patient.getDob() == null ? null : PatientDetailsActivity.getDate(patient.getDob());

		List<String> rows = new ArrayList<String>();
		rows.add(row(R.string.mrn, patient.getMrn()));
		rows.add(row(R.string.fin, patient.getFin()));
		rows.add(row(R.string.dob, dob));
		rows.add(row(R.string.gender, patient.getGender()));
		rows.add(row(R.string.attending, patient.getAttending()));
		rows.add(row(R.string.facility, patient.getFacility()));
		return rows;
	}

	private String row(int label, String value) {
		return getString(label) + ": " + (value == null ? "" : value);
	}

}
