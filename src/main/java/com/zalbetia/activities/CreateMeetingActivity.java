/*
 * Lets the user schedule a meeting by entering a topic, date, time and duration, then sends it to
 * a meeting service and acts on the reply. The date and time pickers fill their text fields and
 * also store the chosen values in the year, month, day, hour and minute fields. Pressing Create
 * checks that every field has text and that the network is available. createMeeting then builds a
 * start-time string from those stored fields and hands it to CreateMeetingProxy, with this
 * activity as listener. On success, either the meeting details go back to the caller as a result,
 * or an invitation is sent through a send intent.
 */
package com.zalbetia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.zalbetia.listeners.CreateMeetingListener;
import com.zalbetia.response.CreateMeetingResponse;
import com.zalbetia.service.CreateMeetingProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * Class to create Zoom meeting.
 * 
 */
public class CreateMeetingActivity extends BaseActivity implements OnClickListener,CreateMeetingListener {

	/* Constants */
	public static final String INPUT_FORMAT = "yyyy-MM-dd";
	public static final String OUTPUT_FORMAT = "dd MMMM, yyy";
	private static final int EMAIL_SEND_SUCCESS = 1;
	private static final String PREF_NAME = "DirectoryAppSettings";
	private static final String FIRST_NAME = "firstName";

	/* UI Elements */
	private EditText topic;
	private EditText date;
	private EditText time;
	private EditText duration;
	private Button createBtn;

	/**
	 * Set only by the picker callbacks and read later by createMeeting and the success callback;
	 * each stays 0 until its picker has been used.
	 */
	private int year;
	private int month;
	private int day;
	private String displayName;
	private int hour;
	private int minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_meeting);
		init();

		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				PREF_NAME, Activity.MODE_PRIVATE);
		// Defaults to an empty string, so with no saved name the invitation text starts directly
		// with the first body part.
		displayName = prefs.getString(FIRST_NAME, "");	
		
	}

	/**
	 * To get references of UI elements.
	 */
	private void init(){
		ZalbeTiaUtility.setFont((ViewGroup)findViewById(R.id.main_layout), CreateMeetingActivity.this, 0);
		createBtn = (Button) findViewById(R.id.create);
		topic = (EditText) findViewById(R.id.meetingTopic);
		date = (EditText) findViewById(R.id.date);
		time = (EditText) findViewById(R.id.time);
		duration = (EditText) findViewById(R.id.duration);

		createBtn.setOnClickListener(this);
		date.setOnClickListener(this);
		time.setOnClickListener(this);

		ZalbeTiaUtility.setHintColor((ViewGroup)findViewById(R.id.main_layout), CreateMeetingActivity.this, Color.BLACK);
		
	}

	/**
	 * To handle click events.
	 */
	@Override
	public void onClick(View view) {
		// The date and time fields open pickers on click instead of relying on typing, so the
		// stored numeric fields match what the fields show.
		switch (view.getId()) {
		case R.id.date:
			showDatePicker();
			break;

		case R.id.time:
			showTimePicker();
			break;

		case R.id.create:
			// Validation comes before the network check, so empty fields are reported even when
			// offline.
			if (isValid()) {
				if (isNetworkAvailable()){
					createMeeting();
				}else{
					ZalbeTiaUtility.showLongToast(CreateMeetingActivity.this, getString(R.string.network_not_available));
				}
			} else {
				ZalbeTiaUtility.showLongToast(CreateMeetingActivity.this, getString(R.string.enter_all_fields));
			}
			break;
		}
	}

	/**
	 * To show the data picker on click.
	 */
	private void showDatePicker() {
		/* Get current date */
		final Calendar c = Calendar.getInstance();

		DatePickerDialog dpd = new DatePickerDialog(this, 
				new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int years, int monthOfYear,
					int dayOfMonth) {
				/* On complete going to fill date edit text */
				date.setText(dayOfMonth
						+ "-" + (monthOfYear + 1) + "-" + years);

				/* Updating local dates */
				year = years;
				// Month is stored 1-based.
				month = monthOfYear + 1;
				day = dayOfMonth;
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}

	/**
	 * To show the time picker on click.
	 */
	private void showTimePicker() {
		// The dialog opens at the last picked hour and minute, or at 0:00 before any pick; the
		// final false sets 12-hour display, though hourOfDay still arrives in 24-hour form.
		TimePickerDialog tpd = new TimePickerDialog(this, 
				new TimePickerDialog.OnTimeSetListener() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minutes){

						// Pads single-digit minutes only: hour 9 and minute 5 give "9:05", while
						// hour 14 and minute 30 give "14:30"; the hour is never padded.
						if(Integer.toString(minutes).length() < 2) {
							time.setText(hourOfDay + ":" + "0" + minutes);
						}
						else
							time.setText(hourOfDay + ":" + minutes);
						/* Updating locally */
						hour = hourOfDay;
						minute = minutes;
					}
				}, hour, minute, false);
		tpd.show();
	}

	/**
	 * To check whether the fields are entered or not.
	 *
	 * @return -- flag
	 */
	private boolean isValid() {
		// Trimming makes whitespace-only input count as empty; the duration is not checked to be a
		// number.
		if (topic.getText().toString().trim().length() > 0
				&& date.getText().toString().trim().length() > 0
				&& time.getText().toString().trim().length() > 0
				&& duration.getText().toString().trim().length() > 0)
			return true;
		else
			return false;
	}

	/**
	 * To create meeting
	 */
	private void createMeeting() {
		
		// Month, day, hour and minute are zero-padded: with month 3, day 7, hour 9 and minute 5
		// the string ends in "-03-07T09:05:00Z".
		String startTime = String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:00Z", year, month, day, hour, minute);
		
		
		// Both values are trimmed the same way isValid checks them, so neither is ever empty here.
		final String topicText = topic.getText().toString().trim();
		final String durationText = duration.getText().toString().trim();
		// The network is checked again because onClick's check and this call are separate paths
		// into createMeeting.
		if(isNetworkAvailable()){
			// The progress dialog stays up until one of the two response callbacks dismisses it.
			ZalbeTiaUtility.showProgressDialog(CreateMeetingActivity.this, getString(R.string.please_wait));
			CreateMeetingProxy proxy = new CreateMeetingProxy(this);
			proxy.setMeeting(topicText, getTimeZone(), startTime, durationText);
		}else{
			ZalbeTiaUtility.showLongToast(CreateMeetingActivity.this, getString(R.string.network_not_available));
		}
        
	}

	/**
	 * Get timezone from system
	 * @return timezone-- zone ID, such as "America/New_York"
	 */
	private String getTimeZone(){
		// Uses the device's default zone, the same zone the pickers' local values were chosen in.
		Calendar cal = Calendar.getInstance();
	    TimeZone tz = cal.getTimeZone();
	    return tz.getID();
	}

	@Override
	public void createMeetingResponseSuccess(
			CreateMeetingResponse serviceResult) {

		ZalbeTiaUtility.dismissProgressDialog();
		// The caller marks the return-result mode by passing 21 in the "requestCode" extra; any
		// other value, or a missing one (default 0), sends an invitation instead.
		if(getIntent().getIntExtra("requestCode", 0) == 21){
			Intent returnIntent = new Intent(CreateMeetingActivity.this, ChatActivity.class);
			returnIntent.putExtra("MEETING_ID", serviceResult.getId());
			returnIntent.putExtra("START_TIME", serviceResult.getStart_time());
			returnIntent.putExtra("TOPIC", serviceResult.getTopic());
			returnIntent.putExtra("TIME_ZONE", serviceResult.getTimezone());
			String dateString;
			if(Integer.toString(minute).length() < 2) {
				// Only the minute is zero-padded; a space ends the string.
				dateString = ""+year+"-"+month+"-"+day+" "+hour+":"+"0"+minute+" "; 
			}else {
				// For example, year 2030, month 3, day 7, hour 9 and minute 45 give "2030-3-7 9:45
				// "; month, day and hour are never padded.
				dateString = ""+year+"-"+month+"-"+day+" "+hour+":"+minute+" "; 
			}			
				
			
			returnIntent.putExtra("DateAndTime", dateString);
			setResult(RESULT_OK,returnIntent);
			// Closing here hands the result intent back to the activity that started this one.
			finish();
		}else{
			invitePeople(serviceResult);	
		}
		
	}

	@Override
	public void createMeetingResponseFailure(String errorResponse) {
		ZalbeTiaUtility.dismissProgressDialog();
		// The error text from the service is shown to the user as it arrives.
		ZalbeTiaUtility.showLongToast(CreateMeetingActivity.this, errorResponse);
	}
	
	/**
	 * To invite people by sending email.
	 */
	private void invitePeople(final CreateMeetingResponse response){

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.zoom_meeting_invite));
		// The body is built from string resources with the meeting id, topic, formatted start time
		// with zone, and join link inserted between them.
		emailIntent.putExtra(
				Intent.EXTRA_TEXT, displayName + getString(R.string.zoom_email_body_text_part_one )
				+ getString(R.string.zoom_email_body_text_part_two) + response.getId()
				+ getString(R.string.zoom_email_body_text_part_three) + response.getTopic()+ getString(R.string.zoom_email_body_text_part_four) + 
				getDate(response.getStart_time()) + " " + response.getTimezone()+
				getString(R.string.zoom_email_body_text_part_five) + " " + response.getJoin_url());
		// Started for a result, but onActivityResult only calls super, so the outcome of the send
		// is not acted on.
		startActivityForResult(emailIntent, EMAIL_SEND_SUCCESS);
	}

	/**
	 * To format the response coming from zoom services.
	 * @param date -- date to format
	 * @return -- formated date
	 */
	@SuppressLint("SimpleDateFormat")
	private String getDate(String date){

		// Expects a string with a "T" between the date and the time; without one, dateArray[1]
		// would throw ArrayIndexOutOfBoundsException.
		String[] dateArray = date.split("T");
		String dateString = "";
		String locTime = "";
		DateFormat inputDateFormat = new SimpleDateFormat(INPUT_FORMAT);
		DateFormat outputFormat = new SimpleDateFormat(OUTPUT_FORMAT);

		try {
			// The part before "T" is read as yyyy-MM-dd and written out as day, full month name
			// and year; if parsing fails, dateString stays empty.
			Date dateObj = inputDateFormat.parse(dateArray[0]);
			dateString = outputFormat.format(dateObj);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Everything before the first "Z" is kept as the time, so a value without "Z" is used
		// whole.
		String timeVal = dateArray[1].split("Z")[0];
		
		// For example, "09:05:00" is parsed here (24-hour) and formatted below as "9:05:00 AM", and
		// "12:30:00" as "12:30:00 PM". Uppercasing keeps the AM/PM marker uniform across locales.
		DateFormat f1 = new SimpleDateFormat("HH:mm:ss");
        try {
            Date d = f1.parse(timeVal);
            DateFormat f2 = new SimpleDateFormat("h:mm:ss a");
            locTime = f2.format(d).toUpperCase();
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

		// If either parse failed, its half is empty but the " - " separator is still returned.
		return dateString + " - " + locTime;
	}

	/**
	 * Defers entirely to the base class, including for the EMAIL_SEND_SUCCESS request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
