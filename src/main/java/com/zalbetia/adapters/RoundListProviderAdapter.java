/*
 * Shows providers as rows of first, middle and last name joined by spaces, and narrows them by
 * last-name prefix. A tapped row passes that provider's full name, id and npi to updateNameAndId
 * on the hosting RoundingListSettingsActivity, so the context given must be that activity. The
 * filter keeps the first full list in items and replaces providers with each published result,
 * which getCount and getView then read.
 */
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
import com.zalbetia.model.Provider;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;
import java.util.List;

public class RoundListProviderAdapter extends BaseAdapter implements Filterable {
	public static final String DATA = "data";
	private TextView name;
	private Context context;
	ArrayList<Provider> providers;
	ArrayList<Provider> items;
	private LayoutInflater inflater;
	private Provider data;

	public RoundListProviderAdapter(Context context, List<Provider> feedItems) {
		this.context = context;
		// The list is cast rather than copied: feedItems must be an ArrayList, and the caller's
		// list is shared until a filter result replaces it.
		providers = (ArrayList<Provider>) feedItems;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return providers.size();
	}

	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates a new row.
		View vi = inflater.inflate(R.layout.list_row_cell, null);
		data = providers.get(position);
		name = (TextView) vi.findViewById(R.id.nameVal);

		ZalbeTiaUtility.setTextFont(name, context, 0);
		name.setText(data.getFirstName() + " "+data.getMiddleName()+" "+data.getLastName());

		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				((RoundingListSettingsActivity) context).updateNameAndId(providers.get(position).getFirstName() + " "
						+ providers.get(position).getMiddleName() +" "+providers.get(position).getLastName(), providers.get(
						position).getId(),
						providers.get(position).getNpi());
				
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

				providers = (ArrayList<Provider>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<Provider> FilteredArrList = new ArrayList<Provider>();

				// items is captured once, at the first filtering, and every later search runs over
				// it; a null or empty query publishes it whole, restoring the full list.
				if (items == null) {
					items = new ArrayList<Provider>(providers);
				}

				if (constraint == null || constraint.length() == 0) {
					results.count = items.size();
					results.values = items;
				} else {
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < items.size(); i++) {
						// Entries with a one-character last name never match. Both sides are
						// lowercased, so query "Sm" keeps "Smith" ("smith" starts with "sm") and
						// drops "Jones".
						if (items.get(i).getLastName().length() != 1) {
						String data = items.get(i).getLastName();
						if (data.toLowerCase().startsWith(constraint.toString())) {
							FilteredArrList.add(items.get(i));
						}}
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
