/*
 * Shows chat contacts with name, last-seen text, unread count and an online or offline icon, and
 * filters them by name prefix. Counts, online flags and last-seen texts come from the maps App
 * exposes at construction, keyed by each model's getUser() value. mUsersList holds the full list
 * and mDisplayedUsersList the filtered one that getCount, getView and clicks use; the Filter only
 * swaps the displayed list. Tapping a row zeroes that user's unread count, saves the map through
 * App, and opens ChatActivity with the contact's name, user id, list position and the first name
 * given at construction.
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
import android.widget.TextView;

import com.zalbetia.activities.ChatActivity;
import com.zalbetia.activities.R;
import com.zalbetia.constants.App;
import com.zalbetia.model.ChatUserModel;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatUsersListAdapter extends BaseAdapter implements Filterable {

	private ArrayList<ChatUserModel> mUsersList;
	private ArrayList<ChatUserModel> mDisplayedUsersList;
	private LayoutInflater mInflater;
	private Context mContext;
	private HashMap<String, Integer> mChatCount;
	private String mFirstName;
	private HashMap<String, Boolean> mUserOnline;
	private HashMap<String, String> mLastSeen;

	public ChatUsersListAdapter(Context context, ArrayList<ChatUserModel> usersList, String firstName) {
		mInflater = LayoutInflater.from(context);
		mUsersList = usersList;
		// Both fields start as the same list object; filtering replaces mDisplayedUsersList and
		// leaves mUsersList untouched.
		mDisplayedUsersList = usersList;
		mContext = context;

		mFirstName = firstName;
		mChatCount = App.getInstance().chatCount;
		mUserOnline = App.getInstance().userOnline;
		mLastSeen = App.getInstance().lastSeen;
		// Building the adapter also dismisses the progress dialog shown through ZalbeTiaUtility.
		ZalbeTiaUtility.dismissProgressDialog();

	}

	@Override
	public int getCount() {
		return mDisplayedUsersList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ChatUserModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_list_item, null);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.lastSeenTV = (TextView) convertView.findViewById(R.id.last_seen_tv);
			holder.chatCount = (TextView) convertView.findViewById(R.id.unreadCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Skips binding when the position is past the end of the displayed list.
		if (position < mDisplayedUsersList.size())
			setUpViews(holder, position, convertView);

		return convertView;
	}

	private void setUpViews(ViewHolder holder, final int position, View convertView) {
		final ChatUserModel userInfo = mDisplayedUsersList.get(position);
		holder.userName.setText(userInfo.getName());

		// The stored Integer is unboxed, so every displayed user needs an entry in chatCount; the
		// same holds for userOnline.
		int chatCount = mChatCount.get(userInfo.getUser());

		// Counts above 99 are capped for display, so 150 shows "99".
		if (chatCount > 99)
			chatCount = 99;

		holder.chatCount.setText(String.valueOf(chatCount));
		holder.lastSeenTV.setText(mLastSeen.get(userInfo.getUser()));

		if (mUserOnline.get(userInfo.getUser())) {
			holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.online), null);
		} else {
			holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.offline), null);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads from the displayed list when clicked, so CHAT_POS is the position within
				// the current filtered list.
				String userName = mDisplayedUsersList.get(position).getUser();
				// The count is zeroed before being saved, so the list shows no unread messages for
				// this user the next time it binds.
				App.getInstance().chatCount.put(userName, 0);
				App.getInstance().saveChatCountMap(App.getInstance().chatCount);

				Intent chatIntent = new Intent(mContext, ChatActivity.class);
				chatIntent.putExtra("CHAT_TO_FRIEND", mDisplayedUsersList.get(position).getName());
				chatIntent.putExtra("CHAT_TO", userName);
				chatIntent.putExtra("CHAT_POS", position);
				chatIntent.putExtra("firstName", mFirstName);
				mContext.startActivity(chatIntent);
			}
		});

	}

	@Override
	public Filter getFilter() {

		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Filter calls this on the UI thread with the list built in performFiltering, then
				// redraws the rows.
				mDisplayedUsersList = (ArrayList<ChatUserModel>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<ChatUserModel> FilteredArrList = new ArrayList<ChatUserModel>();

				// If no full list was kept, a copy of the displayed list becomes the full list.
				if (mUsersList == null) {
					mUsersList = new ArrayList<ChatUserModel>(mDisplayedUsersList); // saves the original data
				}
				// A null or empty query restores the full list.
				if (constraint == null || constraint.length() == 0) {
					results.count = mUsersList.size();
					results.values = mUsersList;
				} else {
					// Lowercasing both sides makes this a case-insensitive prefix match on the
					// name: "an" matches "Ann" but not "Joan".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < mUsersList.size(); i++) {
						String data = mUsersList.get(i).getName();
						if (data.toLowerCase().startsWith(constraint.toString())) {
							FilteredArrList.add(mUsersList.get(i));
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}

	static class ViewHolder {
		TextView userName;
		TextView chatCount;
		TextView lastSeenTV;
	}

}
