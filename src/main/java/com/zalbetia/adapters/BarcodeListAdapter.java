/*
 * Lists scan records, one row each, showing the record's fin, its last-updated time converted from
 * UTC to local time with the two format constants, and a status icon. getView inflates a fresh row
 * on every call and binds it through fields shared with updateStatus, so those fields refer only
 * to the row bound most recently.
 */
package com.zalbetia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.activities.R;
import com.zalbetia.model.ScanList;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;
import java.util.List;

public class BarcodeListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	ArrayList<ScanList> barcodeData;
	private ScanList data;
	
	private TextView barcodeNumber, barcodeDate;
	private ImageView barcodeStatus;
	
	public static final String INPUT_FORMAT = "yyyy-MM-dd HH:mm:s";
	public static final String OUTPUT_FORMAT = "dd MMMM, yyy hh:mm a";
	
	public BarcodeListAdapter(Context context, List<ScanList> data) {
		mContext = context;
		// The list is kept by reference and must be an ArrayList, or this cast throws
		// ClassCastException.
		this.barcodeData = (ArrayList<ScanList>) data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return barcodeData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ScanList record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		// The passed-in view is ignored; every call inflates a new row.
		view = mInflater.inflate(R.layout.barcode_list_item_cell, null);
		data = barcodeData.get(position);

		barcodeNumber = (TextView) view.findViewById(R.id.barcodeNumber);
		barcodeDate = (TextView) view.findViewById(R.id.barcodeDate);
		barcodeStatus = (ImageView) view.findViewById(R.id.barcodeStatus);

		
		barcodeNumber.setText(data.getFin());
		
		String dateString = ZalbeTiaUtility.getLocalTimeFromUTC(data.getLastUpdatedTime(), INPUT_FORMAT, OUTPUT_FORMAT); 
		barcodeDate.setText(dateString);

		updateStatus(data.getStatus());
		
		return view;
	}
	
	/**
	 * Compared case-insensitively with string resources: submitted or in-progress shows the
	 * pending icon, approved shows success, and rejected or failure shows the failure icon. Any
	 * other value leaves the background as inflated.
	 */
	private void updateStatus(String status) {
		if (status.equalsIgnoreCase(mContext.getString(R.string.submitted))
				|| status.equalsIgnoreCase(mContext.getString(R.string.in_progress))) {
			barcodeStatus.setBackgroundResource(R.drawable.pending_icon);
		} else if (status.equalsIgnoreCase(mContext.getString(R.string.approved))) {
			barcodeStatus.setBackgroundResource(R.drawable.success_icon);
		} else if (status.equalsIgnoreCase(mContext.getString(R.string.rejected))
				|| status.equalsIgnoreCase(mContext.getString(R.string.failure))) {
			barcodeStatus.setBackgroundResource(R.drawable.failure_icon);
		}
	}

}
