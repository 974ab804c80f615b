package com.zalbetia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetia.activities.R;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

/**
 * Base of the directory lists with letter headings (categorized_list_layout), drawn as
 * SpecialitiesListAdapter draws them: a heading row shows the initial, any other row its name and
 * opens the item once until BaseActivity.onResume clears the click flag. The filter matches the
 * start of the shown name and skips headings.
 */
abstract class HeadedListAdapter<T> extends BaseAdapter implements Filterable {

	protected Context context;

	private ArrayList<T> items, mDisplayedValues;

	HeadedListAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.items = items;
		// The filter only ever replaces mDisplayedValues, so items keeps the full set.
		mDisplayedValues = items;
	}

	protected abstract boolean isHeading(T item);

	/**
	 * The text of the row: the initial for a heading, the shown name otherwise.
	 */
	protected abstract String getLabel(T item);

	/**
	 * Starts the screen of a tapped (non-heading) row.
	 */
	protected abstract void open(T item);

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

			T item = mDisplayedValues.get(position);
			// Rows are recycled, so each branch sets both visibilities.
			if (isHeading(item)) {
				viewHolder.nameLL.setVisibility(View.GONE);
				viewHolder.headingLL.setVisibility(View.VISIBLE);
				viewHolder.headingTV.setText(getLabel(item));
			} else {
				viewHolder.nameLL.setVisibility(View.VISIBLE);
				viewHolder.headingLL.setVisibility(View.GONE);
				viewHolder.name.setText(getLabel(item));

				RelativeLayout ll = (RelativeLayout) viewHolder.name
						.getParent();
				// The listener reads the item from this tag, so it always acts on the item
				// currently bound to the row.
				ll.setTag(item);
				ll.setFocusable(true);
				ll.setSelected(true);
				ll.setOnClickListener(new View.OnClickListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						if (!ZalbeTiaUtility.isItemClicked) {
							open((T) v.getTag());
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

				mDisplayedValues = (ArrayList<T>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<T> FilteredArrList = new ArrayList<T>();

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
							String data = getLabel(items.get(i));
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
