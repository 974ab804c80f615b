/*
 * Binds each SupportGroup to a support_list_item row with its name and e-mail in the app font.
 * Every row gets a click listener that calls sentEmail on the context cast to SupportActivity. The
 * list is kept by reference and must not be null, since getCount calls size() on it.
 */
package com.zalbetia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetia.activities.R;
import com.zalbetia.activities.SupportActivity;
import com.zalbetia.model.SupportGroup;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

/**
 * Lists the support groups with their e-mail address. Tapping a row asks the hosting
 * SupportActivity to write a mail to that group, so the context must be that activity.
 */
public class SupportListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<SupportGroup> supports;

	public SupportListAdapter(Context context, ArrayList<SupportGroup> supports) {
		mContext = context;
		this.supports = supports;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return supports.size();
	}

	@Override
	public Object getItem(int position) {
		return supports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		// Recycled rows are reused as they are, and the text views are looked up again on each
		// bind.
		if (view == null) {
			view = mInflater.inflate(R.layout.support_list_item, null);
		}
		// Final, so the listener below captures this row's group.
		final SupportGroup group = supports.get(position);

		TextView name = (TextView) view.findViewById(R.id.support_name_tv);
		TextView email = (TextView) view.findViewById(R.id.support_email_tv);
		ZalbeTiaUtility.setTextFont(name, mContext, 0);
		ZalbeTiaUtility.setTextFont(email, mContext, 0);
		name.setText(group.getName());
		email.setText(group.getEmail());

		// A new listener is set on every bind, so a recycled row never mails the group it showed
		// before.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SupportActivity) mContext).sentEmail(group);
			}
		});
		return view;
	}
}
