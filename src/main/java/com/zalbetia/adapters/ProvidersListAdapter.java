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

import com.zalbetia.activities.ProviderDetails;
import com.zalbetia.activities.R;
import com.zalbetia.model.Provider;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

/**
 * Shows providers as "Last, First Middle" with section headings. A heading row is a Provider with
 * only a one-character last name; any other row opens that provider's details.
 */
public class ProvidersListAdapter extends BaseAdapter implements Filterable {

	private Context context;

	private ArrayList<Provider> items, mDisplayedValues;

	public ProvidersListAdapter(Context context, ArrayList<Provider> items) {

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

			Provider provider = mDisplayedValues.get(position);
			// Rows are recycled, so each branch sets both visibilities.
			if (isHeading(provider)) {
				viewHolder.nameLL.setVisibility(View.GONE);
				viewHolder.headingLL.setVisibility(View.VISIBLE);
				viewHolder.headingTV.setText(provider.getLastName());
			} else {
				viewHolder.nameLL.setVisibility(View.VISIBLE);
				viewHolder.headingLL.setVisibility(View.GONE);
				viewHolder.name.setText(getFullName(provider));

				RelativeLayout ll = (RelativeLayout) viewHolder.name
						.getParent();
				// The listener reads the provider from this tag, so it always acts on the item
				// currently bound to the row.
				ll.setTag(provider);
				ll.setFocusable(true);
				ll.setSelected(true);
				ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// One launch until BaseActivity.onResume clears the flag.
						if (!ZalbeTiaUtility.isItemClicked) {

							Provider selected = (Provider) v.getTag();
							Intent intent = new Intent((Activity) context,
									ProviderDetails.class);
							intent.putExtra("providerID", selected.getId());
							intent.putExtra("department", selected.getDepartment());
							context.startActivity(intent);
							ZalbeTiaUtility.isItemClicked = true;
						}
					}
				});
			}
		}

		return convertView;
	}

	/**
	 * Headings are the Providers that AllProvidersDirectory inserts with only the initial set.
	 */
	private static boolean isHeading(Provider provider) {
		return provider.getFirstName() == null && provider.getLastName() != null
				&& provider.getLastName().length() == 1;
	}

	/**
	 * "Last, First Middle", leaving out missing parts.
	 */
	private static String getFullName(Provider provider) {
		StringBuilder name = new StringBuilder();
		if (provider.getLastName() != null) {
			name.append(provider.getLastName()).append(",");
		}
		if (provider.getFirstName() != null) {
			name.append(" ").append(provider.getFirstName());
		}
		if (provider.getMiddleName() != null) {
			name.append(" ").append(provider.getMiddleName());
		}
		return name.toString().trim();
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

				mDisplayedValues = (ArrayList<Provider>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<Provider> FilteredArrList = new ArrayList<Provider>();

				// An empty or null constraint restores the full list.
				if (constraint == null || constraint.length() == 0) {
					results.count = items.size();
					results.values = items;
				} else {
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < items.size(); i++) {
						// Heading rows never match. The text matched is the shown name, so "smi"
						// matches "Smith, John".
						if (!isHeading(items.get(i))) {
							String data = getFullName(items.get(i));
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
