package com.zalbetia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetia.activities.AllProvidersDirectory;
import com.zalbetia.activities.R;
import com.zalbetia.model.Location;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

/**
 * Shows locations with section headings. A one-character name is a heading row; any other name
 * is a row that opens the providers directory for that location.
 */
public class LocationsListAdapter extends BaseAdapter implements Filterable {

	private Context context;

	private ArrayList<Location> items, mDisplayedValues;

	public LocationsListAdapter(Context context, ArrayList<Location> items) {

		super();
		this.context = context;
		this.items = items;
		// The filter only ever replaces mDisplayedValues, so items keeps the full set.
		mDisplayedValues = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.categorized_list_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.headingLL = (LinearLayout) convertView
					.findViewById(R.id.heading_ll);
			viewHolder.headingTV = (TextView) convertView
					.findViewById(R.id.heading_tv);
			viewHolder.nameLL = (RelativeLayout) convertView
					.findViewById(R.id.name_ll);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position < mDisplayedValues.size()) {

			Location location = mDisplayedValues.get(position);
			// Rows are recycled, so each branch sets both visibilities.
			if (location.getName().length() == 1) {
				viewHolder.nameLL.setVisibility(View.GONE);
				viewHolder.headingLL.setVisibility(View.VISIBLE);
				viewHolder.headingTV.setText(location.getName());
			} else {
				viewHolder.nameLL.setVisibility(View.VISIBLE);
				viewHolder.headingLL.setVisibility(View.GONE);
				viewHolder.name.setText(location.getName());

				RelativeLayout ll = (RelativeLayout) viewHolder.name
						.getParent();
				// The listener reads the location from this tag, so it always acts on the item
				// currently bound to the row.
				ll.setTag(location);
				ll.setFocusable(true);
				ll.setSelected(true);
				ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// One launch until BaseActivity.onResume clears the flag.
						if (!ZalbeTiaUtility.isItemClicked) {

							Intent intent = new Intent((Activity) context,
									AllProvidersDirectory.class);
							intent.putExtra("from", "LOCATIONS");
							intent.putExtra("locationID",
									((Location) v.getTag()).getId());
							context.startActivity(intent);
							ZalbeTiaUtility.isItemClicked = true;
						}
					}
				});
			}
		}

		return convertView;
	}

	@Override
	public int getCount() {

		return mDisplayedValues.size();
	}

	@Override
	public Object getItem(int position) {

		return mDisplayedValues.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView name, headingTV;
		LinearLayout headingLL;
		RelativeLayout nameLL;

	}

	@Override
	public Filter getFilter() {

		Filter extFilter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				mDisplayedValues = (ArrayList<Location>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<Location> FilteredArrList = new ArrayList<Location>();

				// An empty or null constraint restores the full list.
				if (constraint == null || constraint.length() == 0) {
					results.count = items.size();
					results.values = items;
				} else {
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < items.size(); i++) {
						// Heading rows never match.
						if (items.get(i).getName().length() != 1) {
							String data = items.get(i).getName();
							if (data.toLowerCase().startsWith(constraint.toString())) {
								FilteredArrList.add(items.get(i));
							}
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
