/*
 * Adapts a list of Patient objects to patient_list_item rows, showing name and FIN through a
 * ViewHolder. getCount, getItem and getView all read mDisplayedPatients. The filter's
 * publishResults replaces that list, while mPatients stays the full list. So each new constraint
 * is matched against every patient, not against the previous result. A tap on a row starts
 * PatientDetailsActivity with the bound Patient as the PatientDetailsActivity.DATA extra.
 */
package com.zalbetia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalbetia.activities.PatientDetailsActivity;
import com.zalbetia.activities.R;
import com.zalbetia.model.Patient;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists patients by name and FIN and filters them by the start of the name. mPatients holds every
 * patient and mDisplayedPatients the filtered view. Tapping a row opens the patient's details.
 */
public class PatientListAdapter extends BaseAdapter implements Filterable {

	private List<Patient> mPatients;
	private List<Patient> mDisplayedPatients;
	private LayoutInflater mInflater;
	private Context mContext;

	public PatientListAdapter(Context context, List<Patient> patients) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing. Both fields
		// start as the same list.
		mPatients = patients != null ? patients : new ArrayList<Patient>();
		mDisplayedPatients = mPatients;
	}

	@Override
	public int getCount() {
		return mDisplayedPatients.size();
	}

	@Override
	public Object getItem(int position) {
		return mDisplayedPatients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.patient_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.patient_name_tv);
			holder.fin = (TextView) convertView.findViewById(R.id.patient_fin_tv);
			// Fonts are set only when a row is first inflated; a recycled row keeps the font it
			// already has.
			ZalbeTiaUtility.setTextFont(holder.name, mContext, 0);
			ZalbeTiaUtility.setTextFont(holder.fin, mContext, 0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Patient patient = mDisplayedPatients.get(position);
		holder.name.setText(patient.getName());
		holder.fin.setText(patient.getFin());

		// Each bind installs a new listener that captures this position's patient and replaces the
		// recycled row's old one. So a tap always opens the patient the row currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PatientDetailsActivity.class);
				intent.putExtra(PatientDetailsActivity.DATA, patient);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {

		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Filter delivers results on the UI thread, and from here on getCount, getItem and
				// getView read the new list.
				mDisplayedPatients = (List<Patient>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// An empty or null constraint restores the full list.
				if (constraint == null || constraint.length() == 0) {
					results.count = mPatients.size();
					results.values = mPatients;
				} else {
					// The prefix is lower-cased once and compared against lower-cased names. For
					// example, "jo" keeps "John" and "JOAN" but not "Ben Jones". Patients with a
					// null name never match.
					String prefix = constraint.toString().toLowerCase();
					ArrayList<Patient> FilteredArrList = new ArrayList<Patient>();
					for (Patient patient : mPatients) {
						if (patient.getName() != null && patient.getName().toLowerCase().startsWith(prefix)) {
							FilteredArrList.add(patient);
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}

	static class ViewHolder {
		TextView name;
		TextView fin;
	}
}
