package com.zalbetia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalbetia.activities.R;
import com.zalbetia.activities.RoundingListSettingsActivity;
import com.zalbetia.model.Clinic;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

/**
 * Lists clinics and filters them by name prefix. Tapping a row passes the clinic name and id to
 * the hosting RoundingListSettingsActivity, so the context must be that activity.
 */
public class RoundListClinicAdapter extends BaseAdapter implements Filterable {
	private Context context;
	ArrayList<Clinic> clinics;
	ArrayList<Clinic> items;
	private LayoutInflater inflater;

	public RoundListClinicAdapter(Context context, ArrayList<Clinic> clinics) {
		this.context = context;
		this.clinics = clinics;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return clinics.size();
	}

	@Override
	public Object getItem(int location) {
		return clinics.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = inflater.inflate(R.layout.list_row_cell, null);
		TextView name = (TextView) vi.findViewById(R.id.nameVal);

		ZalbeTiaUtility.setTextFont(name, context, 0);
		name.setText(clinics.get(position).getName());

		vi.setOnClickListener(new View.OnClickListener() {

			// Reads the clinic when the row is tapped, so the list shown at that moment decides
			// which clinic is picked.
			@Override
			public void onClick(View v) {
				Clinic clinic = clinics.get(position);
				((RoundingListSettingsActivity) context).updateClinicNameAndId(clinic.getName(), clinic.getId());
			}
		});
		return vi;
	}

	@Override
	public Filter getFilter() {

		Filter extFilter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				clinics = (ArrayList<Clinic>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<Clinic> FilteredArrList = new ArrayList<Clinic>();

				if (items == null) {
					// The first pass snapshots the full list, which every later constraint starts
					// from.
					items = new ArrayList<Clinic>(clinics);
				}

				if (constraint == null || constraint.length() == 0) {
					results.count = items.size();
					results.values = items;
				} else {
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < items.size(); i++) {
						String data = items.get(i).getName();
						if (data != null && data.toLowerCase().startsWith(constraint.toString())) {
							FilteredArrList.add(items.get(i));
						}
					}

					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return extFilter;

	}
}
