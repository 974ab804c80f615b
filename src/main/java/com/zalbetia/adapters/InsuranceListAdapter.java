/*
 * Binds a list of Insurance objects to insurance_list_item rows, one row per element, filling the
 * plan name, category and status views in the app font. The constructor keeps the caller's list
 * itself rather than a copy. So a caller that changes that list must call notifyDataSetChanged for
 * the rows to follow.
 */
package com.zalbetia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetia.activities.R;
import com.zalbetia.model.Insurance;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

/**
 * Lists a provider's insurance plans: plan name, category and status under the headings of
 * InsuranceDialog. The rows are not clickable.
 */
public class InsuranceListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Insurance> insurances;

	/**
	 * insurances must not be null: getCount calls size() on it with no check.
	 */
	public InsuranceListAdapter(Context context, ArrayList<Insurance> insurances) {
		mContext = context;
		this.insurances = insurances;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return insurances.size();
	}

	@Override
	public Object getItem(int position) {
		return insurances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		// A recycled row already holds the three text views, so only their text and font are set
		// again below. With no view holder, findViewById runs on every bind.
		if (view == null) {
			view = mInflater.inflate(R.layout.insurance_list_item, null);
		}
		Insurance data = insurances.get(position);

		TextView planName = (TextView) view.findViewById(R.id.plan_name_tv);
		TextView category = (TextView) view.findViewById(R.id.category_tv);
		TextView status = (TextView) view.findViewById(R.id.status_tv);
		ZalbeTiaUtility.setTextFont(planName, mContext, 0);
		ZalbeTiaUtility.setTextFont(category, mContext, 0);
		ZalbeTiaUtility.setTextFont(status, mContext, 0);

		planName.setText(data.getPlanName());
		category.setText(data.getCategory());
		status.setText(data.getStatus());
		return view;
	}
}
