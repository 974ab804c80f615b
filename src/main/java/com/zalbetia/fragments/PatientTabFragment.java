package com.zalbetia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.activities.PatientDetailsActivity;
import com.zalbetia.activities.R;
import com.zalbetia.model.Patient;

import java.util.List;

/**
 * Base of the patient tabs: lists the rows a tab takes from the patient passed under
 * PatientDetailsActivity.DATA, or shows no_data_found when there are none.
 */
abstract class PatientTabFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.patient_tab_fragment, container, false);
		ListView list = (ListView) view.findViewById(R.id.tab_list);
		TextView noData = (TextView) view.findViewById(R.id.no_data_tv);

		Patient patient = (Patient) getArguments().getSerializable(PatientDetailsActivity.DATA);
		List<String> rows = getRows(patient);
		if (rows == null || rows.isEmpty()) {
			list.setVisibility(View.GONE);
			noData.setText(R.string.no_data_found);
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
			list.setAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, rows));
		}
		return view;
	}

	/**
	 * The rows of this tab; null or empty shows no_data_found.
	 */
	abstract List<String> getRows(Patient patient);

}
