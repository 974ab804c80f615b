/*
 * Renders chat messages as bubbles, with background and alignment chosen by whether a message is
 * incoming, plus a time label. Messages are kept in mMessages alongside ArrayAdapter's own list,
 * and getCount and getItem read only mMessages, so items must come in through add or addAll. Text
 * after ChatActivity.MEETING_ID_PREFIX is shown in blue. Tapping such a message passes that text
 * to the hosting ChatActivity: joinMeeting for incoming messages, startMeeting for outgoing ones.
 * For that reason the context must be a ChatActivity.
 */
package com.zalbetia.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetia.activities.ChatActivity;
import com.zalbetia.activities.R;
import com.zalbetia.model.ChatMessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class ChatMessageListAdapter extends ArrayAdapter<ChatMessageModel> {

	private ArrayList<ChatMessageModel> mMessages;
	private LayoutInflater mInflater;
	private Context mContext;

	public ChatMessageListAdapter(Context context, int resource) {
		super(context, resource);
		mMessages = new ArrayList<ChatMessageModel>();
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * Adds to both lists so mMessages and the superclass list stay the same length.
	 */
	public void add(ChatMessageModel object) {
		this.mMessages.add(object);
		super.add(object);

	}

	@Override
	public void addAll(Collection<? extends ChatMessageModel> collection) {
		this.mMessages.addAll(collection);
		super.addAll(collection);
	};

	@Override
	public int getCount() {
		return this.mMessages.size();
	}

	@Override
	public ChatMessageModel getItem(int index) {
		return this.mMessages.get(index);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets its child views looked up once and cached in a ViewHolder tag; a recycled
		// row reuses the cached holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_message, null);
			holder = new ViewHolder();
			holder.message = (TextView) convertView.findViewById(R.id.chatMessageTV);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.chatBuble = (LinearLayout) convertView.findViewById(R.id.chatBuble);
			holder.chatBubleContainer = (RelativeLayout) convertView.findViewById(R.id.chatBubleContainer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setUpViews(holder, position);

		// The listener is set again on every bind, so it captures this call's position rather than
		// the recycled row's old one.
		holder.message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (mMessages.get(position).getMessage().contains(ChatActivity.MEETING_ID_PREFIX)) {
					if (mMessages.get(position).isIncomingMessage())
						((ChatActivity) mContext).joinMeeting(mMessages.get(position).getMessage().split(Pattern.quote(ChatActivity.MEETING_ID_PREFIX), -1)[1]);
					else
						((ChatActivity) mContext).startMeeting(mMessages.get(position).getMessage().split(Pattern.quote(ChatActivity.MEETING_ID_PREFIX), -1)[1]);
				}
			}
		});

		return convertView;
	}

	private void setUpViews(ViewHolder holder, int position) {
		ChatMessageModel chatMessage = mMessages.get(position);
		// A message with null text is not rebound, so its row keeps whatever the recycled view
		// last showed.
		if (chatMessage.getMessage() != null) {

			holder.chatBuble.setBackgroundResource(chatMessage.isIncomingMessage() ? R.drawable.incoming_message_bg : R.drawable.outgoing_message_bg);

			// Incoming bubbles sit on the right and outgoing ones on the left.
			holder.chatBubleContainer.setGravity(chatMessage.isIncomingMessage() ? Gravity.RIGHT : Gravity.LEFT);

			if (chatMessage.getMessage() != null && chatMessage.getMessage().contains(ChatActivity.MEETING_ID_PREFIX)) {
				String[] mId= chatMessage.getMessage().split(Pattern.quote(ChatActivity.MEETING_ID_PREFIX), -1);
				// Both halves are HTML-escaped before the font tag is added, so characters such as
				// < in the message show as text instead of being parsed by Html.fromHtml.
				String meetingIdHTML = TextUtils.htmlEncode(mId[0]) + "<font color=\"#0000EE\">" + TextUtils.htmlEncode(mId[1]) + "</font>" ;
				holder.message.setText(Html.fromHtml(meetingIdHTML));
			} else {
				holder.message.setText(chatMessage.getMessage());
			}

			// A missing time is filled with the current millis and written back to the model, so
			// later binds show the same time.
			if (chatMessage.getTime() == null) {
				chatMessage.setTime(String.valueOf(System.currentTimeMillis()));
			}

			Long timeMillis = Long.parseLong(chatMessage.getTime());

			Date messageDate = new Date(timeMillis);

			// Times from today show as 24-hour hour and minute, with minutes zero-padded and hours
			// not: 9:05 shows "9:05" and 14:30 shows "14:30". Older messages use the
			// day-month-year form.
			if (DateUtils.isToday(timeMillis)) {
			    int minutes=messageDate.getMinutes();
			    holder.date.setText(messageDate.getHours() + ":" + ((minutes > 9)? (minutes+"") : ("0"+minutes)));
			} else {
			    holder.date.setText(getConvertedDate(messageDate));
			}

		}
	}

	/**
	 * Formats as two-digit day, month and year joined by dashes, and returns "" if formatting
	 * throws.
	 */
	private static String getConvertedDate(Date cDate) {
		String returnDate = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy", Locale.US);
			returnDate = format.format(cDate);
		} catch (Exception e) {
		}

		return returnDate;

	}

	static class ViewHolder {
		TextView message;
		TextView date;
		LinearLayout chatBuble;
		RelativeLayout chatBubleContainer;
	}

}
