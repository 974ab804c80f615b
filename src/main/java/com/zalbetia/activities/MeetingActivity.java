/*
 * Offers three meeting actions: two buttons open other activities, and the third starts an instant
 * meeting through the Zoom SDK once the network and SDK checks pass. onCreate reads the saved
 * first name, which becomes the participant name of that meeting. When the SDK is already
 * initialised, onCreate also registers the activity as a meeting-service listener, and onDestroy
 * removes it under the same condition. onMeetingEvent turns one event and error pair into a toast.
 */
package com.zalbetia.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalbetia.utilities.ZalbeTiaUtility;

import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

public class MeetingActivity extends BaseActivity implements OnClickListener, MeetingServiceListener {

	/**
	 * All three buttons share this activity as click listener, and onClick tells them apart by
	 * view id.
	 */
	private Button createMeetingBtn, starMeetingBtn, quickMeetingBtn;
	private static final String FIRST_NAME = "firstName";
	private static final String PREF_NAME = "DirectoryAppSettings";
	String displayName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_view);
		init();

		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// With no saved first name this is an empty string, and that empty string is passed on
		// unchanged as the meeting display name.
		displayName = sharedPreferences.getString(FIRST_NAME, "");

		final ZoomSDK zoomSDK = ZoomSDK.getInstance();

		// The listener is registered only if the SDK is already initialised here; otherwise
		// onMeetingEvent is never called for this activity. onDestroy removes it.
		if (zoomSDK.isInitialized()) {
			final MeetingService meetingService = zoomSDK.getMeetingService();
			meetingService.addListener(this);
		}
	}

	private void init() {

		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this, 0);

		createMeetingBtn = (Button) findViewById(R.id.btnCreateMeeting);
		starMeetingBtn = (Button) findViewById(R.id.btnStartMeeting);
		quickMeetingBtn = (Button) findViewById(R.id.btnQuickMeeting);

		createMeetingBtn.setOnClickListener(this);
		starMeetingBtn.setOnClickListener(this);
		quickMeetingBtn.setOnClickListener(this);
	}

	/**
	 * Passed as the fourth argument of startInstantMeeting, between the token and the display
	 * name.
	 */
	private static final int STYPE = 100;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStartMeeting:
			Intent startMeeting = new Intent(this, JoinMeetingActivity.class);
			startActivity(startMeeting);
			break;
		case R.id.btnCreateMeeting:
			Intent createMeeting = new Intent(this, CreateMeetingActivity.class);
			startActivity(createMeeting);
			break;
		case R.id.btnQuickMeeting:
			// The network is checked before the SDK state, so an offline click shows only the
			// network toast.
			if (isNetworkAvailable()) {
				startInstantMeeting();
			} else {
				ZalbeTiaUtility.showLongToast(this, getString(R.string.network_not_available));
			}
			break;
		default:
			break;
		}
	}

	private void startInstantMeeting() {
		ZoomSDK zoomSDK = ZoomSDK.getInstance();

		// The SDK state is read again at click time, so an uninitialised SDK gives a toast instead
		// of a call to getMeetingService.
		if (!zoomSDK.isInitialized()) {
			ZalbeTiaUtility.showLongToast(this, getString(R.string.zoom_sdk_not_initialized));
			return;
		}

		MeetingService meetingService = zoomSDK.getMeetingService();
		MeetingOptions opts = new MeetingOptions();
		opts.no_driving_mode = true;

		int ret = meetingService.startInstantMeeting(this, "YOUR_ZOOM_USER_ID", "YOUR_ZOOM_TOKEN", STYPE, displayName, opts);

		// The return code is only logged, and a non-success value gives the user no feedback from
		// this method.
		Log.i("Meeting", "onClickBtnStartMeeting, ret=" + ret);
	}

	@Override
	public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
		// Event 3 with error 4: the SDK version is not accepted by the meeting server
		if ((meetingEvent == 3) && (errorCode == 4)) {
			ZalbeTiaUtility.showLongToast(this, getString(R.string.zoom_sdk_version_not_valid));
		}
	}

	@Override
	protected void onDestroy() {
		ZoomSDK zoomSDK = ZoomSDK.getInstance();
		// Removal is guarded exactly like the registration in onCreate, so it is skipped when the
		// SDK is not initialised.
		if (zoomSDK.isInitialized()) {
			zoomSDK.getMeetingService().removeListener(this);
		}
		super.onDestroy();
	}
}
