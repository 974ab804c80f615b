package com.zalbetia.utilities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetia.activities.ChatUsersListActivity;
import com.zalbetia.activities.R;
import com.zalbetia.constants.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

//Class for global functions required for the application
public class ZalbeTiaUtility {
	/**
	 * One shared dialog. Showing a new one dismisses the previous one first, so no reference to an
	 * open dialog is lost.
	 */
	public static ProgressDialog	progressDialog	= null;
	public static Typeface			font			= null;
	public static boolean			isItemClicked	= false;

	/**
	 * Method to show ProgressDialog
	 * 
	 * @param Context
	 *            context
	 * @param String
	 *            strMessage
	 */
	public static void showProgressDialog(Context context, String strMessage) {
		try {
			dismissProgressDialog();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(strMessage);
			// The user cannot cancel it; only dismissProgressDialog closes it.
			progressDialog.setCancelable(false);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.show();
		} catch (Exception e) {
			// Failures are logged and dropped. If the error comes after construction,
			// progressDialog still holds a dialog that may never have appeared.
			Log.i("Crash", "resolved");
		}
	}

	/**
	 * Method to dismiss ProgressDialog
	 */
	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				Log.d("qblog", "dialog dismissed");
				// The field is cleared only when dismiss succeeds; on an exception the old
				// reference stays.
				progressDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("qblog", "exception");
			}

		}
	}

	/**
	 * Method to encode string
	 * 
	 * @param String
	 *            url
	 */
	public static String encode(String url) {
		// Null input or an encoding failure returns an empty string, never null. Example: "a b&c"
		// becomes "a+b%26c".
		String final_url = "";
		try {
			if (url != null) {
				final_url = URLEncoder.encode(url, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {

		}
		return final_url;
	}

	/**
	 * Method to set font to all text views in a view group
	 * param ViewGroup group //Context context //Type type
	 */
	public static void setFont(ViewGroup group, Context context, int type) {
		// The shared font field is reassigned on every call. A type outside 0 to 2 keeps whatever
		// font was loaded last, possibly null.
		font = setFontType(type, context);

		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = group.getChildAt(i);
			// Button and EditText are TextView subclasses, so the cast holds and both get the
			// font. Nested groups are handled by recursion.
			if (v instanceof TextView || v instanceof Button) {
				((TextView) v).setTypeface(font);
			} else if (v instanceof ViewGroup)
				setFont((ViewGroup) v, context, type);
		}
	}

	/**
	 * Method to show long toast message
	 *
	 * @param Context
	 *            context
	 * @param String
	 *            message
	 */
	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 0 is light, 1 bold and 2 regular. Each call loads the asset again.
	 */
	private static Typeface setFontType(int type, Context context) {
		switch (type) {
		case 0:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/miso-light.otf");
			break;
		case 1:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/miso-bold.otf");
			break;
		case 2:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/miso-regular.otf");
			break;
		default:
			break;
		}
		return font;
	}

	/**
	 * Method to set font to text
	 * 
	 * @param TextView
	 *            text //Context context //Type type
	 */
	public static void setTextFont(TextView text, Context context, int type) {
		font = setFontType(type, context);
		text.setTypeface(font);
	}

	/**
	 * Method to hide keyboard
	 * 
	 * @param Context
	 *            context // EditText edittext
	 */
	public static void hideKeyboard(Context context, EditText searchText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	public static String getCurrentTimeInUTC() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		Date currentLocalTime = cal.getTime();

		// "yyy" still prints the full year; HH is a 24-hour clock. The UTC output comes from the
		// formatter's zone, not from the Calendar.
		DateFormat date = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

		// set timezone to UTC
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		return date.format(currentLocalTime);
	}

	public static String getCurrentLocTime() {
		// Formats in the device's default time zone.
		DateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date());
	}

	public static String getLocalTimeFromUTC(String utcTime,
			String inputDateFormat, String outputDateFormat) {
	    DateFormat fromUTCFormatter = new SimpleDateFormat(inputDateFormat);
	    DateFormat toLocalFormatter = new SimpleDateFormat(outputDateFormat);
	    // The input is read as UTC and printed in the device's zone, with the offset (daylight
	    // time included) of that instant. At UTC+2, "12:00" prints as 14:00.
	    fromUTCFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

	    // An unparsable utcTime falls back to the current moment.
	    Date fromDate = new Date();
	    try {
	        fromDate = fromUTCFormatter.parse(utcTime);
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }

	    return toLocalFormatter.format(fromDate);
	}

	public static String getDate(String currentDateTimeString) {
		String strDate = "";
		SimpleDateFormat formatter;
		SimpleDateFormat curFormater;
		try {
			formatter = new SimpleDateFormat("dd MMMM, yyy hh:mm a");
			// Output is a full month name with a 12-hour clock and AM/PM. A parse failure returns
			// an empty string.
			curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
			Date dateObj = curFormater.parse(currentDateTimeString);
			strDate = formatter.format(dateObj);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
	}

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Method to set hint color of the text
	 * 
	 * @param ViewGroup
	 *            group //Context context
	 */
	public static void setHintColor(ViewGroup group, Context context, int color) {

		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = group.getChildAt(i);
			// Only EditText views get the hint colour; other TextViews are left as they are.
			if (v instanceof EditText) {
				((TextView) v).setHintTextColor(color);

			} else if (v instanceof ViewGroup)
				setHintColor((ViewGroup) v, context, color);
		}
	}


    public static void showChatPushNotification(){
		// Posts a notification only while no chat user list listener is set.
		if (App.getInstance().chatUserListUpdateListener==null) {
		    Log.e("msg","###### push int######");
		    Context context = App.getInstance().getApplicationContext();
		    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		    Intent intent = new Intent(context,ChatUsersListActivity.class);
			// If ChatUsersListActivity is already in the task, the activities above it are removed
			// rather than stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
	        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
	                .setSmallIcon(R.drawable.notification_icon)
	                .setContentTitle("ZalbeTia Notification")
	                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.notificationTag)))
	                .setContentText(context.getResources().getString(R.string.notificationTag))
	                .setAutoCancel(true);
	        mBuilder.setContentIntent(contentIntent);
	        // The fixed id 1 makes each chat notification replace the previous one. Auto-cancel
	        // removes it when tapped.
	        notificationManager.notify(1, mBuilder.build());
		}
    }

	/**
	 * Method to split the string
	 *
	 * @param String
	 *            message, splitString
	 */
	public static String splitString(String message, String splitString) {
		String name[];
		try {
			// split takes a regular expression, so characters like "|" act as patterns. An
			// exception returns the message unchanged. Example: "John_Smith" with "_" gives
			// "John"; the limit -1 keeps the empty part of "_" so there is always a first part.
			name = message.split(splitString, -1);
		} catch (Exception ex) {
			return message;
		}
		return name[0];
	}
}
