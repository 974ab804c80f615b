/*
 * Shows each Location as one list_row_cell row holding its address, which getAddress builds from
 * the address lines, city, state and zip code. The adapter never filters or changes the list.
 * getItem returns the Location at a position unchanged.
 */
package com.zalbetia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetia.activities.R;
import com.zalbetia.model.Location;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

/**
 * Lists a provider's locations by address. getItem returns the Location itself, which
 * ProviderLocationsListActivity reads in its item click listener.
 */
public class ProviderLocationsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Location> locations;

	/**
	 * @param locations may be null, which shows an empty list
	 */
	public ProviderLocationsAdapter(Context context, ArrayList<Location> locations) {
		this.context = context;
		this.locations = locations != null ? locations : new ArrayList<Location>();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_row_cell, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.nameVal);
		ZalbeTiaUtility.setTextFont(name, context, 0);
		name.setText(getAddress(locations.get(position)));
		return convertView;
	}

	/**
	 * "line 1, line 2, city, state zip", leaving out the empty parts.
	 */
	private String getAddress(Location location) {
		StringBuilder address = new StringBuilder();
		String[] parts = { location.getAddressLine1(), location.getAddressLine2(),
				location.getCity(), location.getState() };
		for (String part : parts) {
			// Null or blank parts are skipped, so ", " appears only between kept parts. For
			// example, "12 Main St", null, "Springfield", "IL" gives "12 Main St, Springfield,
			// IL".
			if (part != null && part.trim().length() > 0) {
				if (address.length() > 0) {
					address.append(", ");
				}
				address.append(part.trim());
			}
		}
		// The zip is numeric and added only when positive, padded to five digits, so 2134 becomes
		// "02134". With no other parts, the final trim drops the leading space.
		if (location.getZipCode() > 0) {
			address.append(" ").append(String.format("%05d", location.getZipCode()));
		}
		return address.toString().trim();
	}
}
