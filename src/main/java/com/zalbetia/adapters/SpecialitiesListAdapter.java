/*
 * Lists specialties, drawing each entry whose name is a single character as a section heading and
 * every other entry as a tappable row that opens AllProvidersDirectory for that specialty. Rows
 * are recycled through a ViewHolder kept in the view's tag. The Filter matches a prefix of "name -
 * type" and publishes into mDisplayedValues, which getCount, getItem and getView read, while items
 * stays the list searched.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetia.activities.AllProvidersDirectory;
import com.zalbetia.activities.R;
import com.zalbetia.model.Specialty;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

public class SpecialitiesListAdapter extends BaseAdapter implements Filterable {

	private Context context;

	private ArrayList<Specialty> items, mDisplayedValues;

	public SpecialitiesListAdapter(Context context,
			ArrayList<Specialty> items) {

		super();
		this.context = context;
		this.items = items;
		// Both fields start as the same list object; they differ only after publishResults assigns
		// a filtered list to mDisplayedValues.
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

		// For a position past the displayed list, the view is returned without being rebound.
		if (position < mDisplayedValues.size()) {

			Specialty specialty = mDisplayedValues.get(position);
			// A one-character name marks a heading: the name row is hidden and the heading shows
			// that character. Both layouts are set on every call, so a recycled view never keeps
			// the visibility of its previous entry.
			if (specialty != null && specialty.getName().length() == 1) {
				viewHolder.nameLL.setVisibility(View.GONE);
				viewHolder.headingLL.setVisibility(View.VISIBLE);
				viewHolder.headingTV.setText(specialty.getName());
			} else {
				viewHolder.nameLL.setVisibility(View.VISIBLE);
				viewHolder.headingLL.setVisibility(View.GONE);
				
				// A primary specialty shows its own type after the name; any other type shows the
				// sub_speciality string instead.
				if(specialty.getType().equals(context.getString(R.string.primary))){
					viewHolder.name.setText(specialty.getName()+" - "+specialty.getType());
				}else {
				viewHolder.name.setText(specialty.getName()+" - "+context.getString(R.string.sub_speciality));}

				RelativeLayout ll = (RelativeLayout) viewHolder.name
						.getParent();
				// The specialty is stored on the row's tag so the click reads the entry currently
				// bound, even after the view is recycled for another position.
				ll.setTag(specialty);
				ll.setFocusable(true);
				ll.setSelected(true);
				ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts the directory only while ZalbeTiaUtility.isItemClicked is false and
						// then sets it. Repeated taps launch one activity until the flag is
						// cleared.
						if (!ZalbeTiaUtility.isItemClicked) {
							
							Intent intent = new Intent(context,
									AllProvidersDirectory.class);
							// The extras carry the source marker and the tapped specialty's id.
							intent.putExtra("from", "SPECIALITIES");
							intent.putExtra("specialityID",
									((Specialty) v
											.getTag()).getId());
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

	public static void main(String[] args) {
	}

	@Override
	public Filter getFilter() {

		Filter extFilter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				mDisplayedValues = (ArrayList<Specialty>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<Specialty> FilteredArrList = new ArrayList<Specialty>();

				// items is normally the constructor list; it is rebuilt from mDisplayedValues only
				// when null.
				if (items == null) {
					items = new ArrayList<Specialty>(mDisplayedValues);
				}

				if (constraint == null || constraint.length() == 0) {
					results.count = items.size();
					results.values = items;
				} else {
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < items.size(); i++) {
						// Headings never appear in results. For a specialty named "Cardiology",
						// query "card" matches because the lowercased "cardiology - " text starts
						// with it; "ology" does not.
						if (items.get(i).getName().length() != 1) {
						String data = items.get(i).getName()+" - "+items.get(i).getType();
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
