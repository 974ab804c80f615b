package com.zalbetia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetia.activities.R;
import com.zalbetia.utilities.ZalbeTiaUtility;

/**
 * Rows of the main menu. The logged-out or logged-in menu is chosen by the stored user name ("NIL"
 * when logged out) and chosen again on every notifyDataSetChanged. ZalbetiaMenuActivity maps the
 * row positions to screens.
 */
public class DirectoryMenuListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] menuItems;

	public DirectoryMenuListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		loadMenuItems();
	}

	private void loadMenuItems() {
		SharedPreferences prefs = context.getSharedPreferences("DirectoryAppSettings", Context.MODE_PRIVATE);
		if (prefs.getString("userName", "NIL").equals("NIL")) {
			menuItems = context.getResources().getStringArray(R.array.menu_items);
		} else {
			menuItems = context.getResources().getStringArray(R.array.menu_items_logged_in);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The login state may have changed while another screen was in front.
		loadMenuItems();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return menuItems.length;
	}

	@Override
	public Object getItem(int position) {
		return menuItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.directory_menu_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.menu_name_tv);
		ZalbeTiaUtility.setTextFont(name, context, 0);
		name.setText(menuItems[position]);
		return convertView;
	}
}
