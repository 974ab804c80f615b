package com.zalbetia.adapters;

import android.content.Context;
import android.content.Intent;

import com.zalbetia.activities.AllProvidersDirectory;
import com.zalbetia.model.Location;

import java.util.ArrayList;

/**
 * Shows locations with section headings. A one-character name is a heading row; any other name
 * is a row that opens the providers directory for that location.
 */
public class LocationsListAdapter extends HeadedListAdapter<Location> {

	public LocationsListAdapter(Context context, ArrayList<Location> items) {
		super(context, items);
	}

	@Override
	protected boolean isHeading(Location location) {
		return location.getName().length() == 1;
	}

	@Override
	protected String getLabel(Location location) {
		return location.getName();
	}

	@Override
	protected void open(Location location) {
		Intent intent = new Intent(context, AllProvidersDirectory.class);
		intent.putExtra("from", "LOCATIONS");
		intent.putExtra("locationID", location.getId());
		context.startActivity(intent);
	}
}
