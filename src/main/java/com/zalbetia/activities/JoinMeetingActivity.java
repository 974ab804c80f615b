/*
 * Lets the user type a meeting number and either join it or start it through the Zoom SDK. Join
 * goes straight to joinMeeting. Start first asks MeetingIdDetailsProxy to validate the number, and
 * its callback isValidMeetingId reads isStartMeeting to choose startMeeting or joinMeeting. The
 * display name comes from the first name stored in shared preferences. The activity registers
 * itself as a meeting listener in onCreate and removes itself in onDestroy, only when the SDK is
 * initialized.
 */
package com.zalbetia.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalbetia.listeners.MeetingIdDetailsListener;
import com.zalbetia.service.MeetingIdDetailsProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

public class JoinMeetingActivity extends BaseActivity implements MeetingServiceListener,MeetingIdDetailsListener {
    /**
     * Key and preference file shared with Login, which stores the provider's first name under
     * "firstName" in "DirectoryAppSettings".
     */
    private static final String FIRST_NAME = "firstName";

    private static final String PREF_NAME = "DirectoryAppSettings";

    private static final int STYPE = 100;

    private static final String TAG = "Join Meeting";
    private EditText mEdtMeetingNo;
    String meetingNo, displayName;
    /**
     * Set by each button before any request, so the validation callback acts on the most recent
     * click.
     */
    boolean isStartMeeting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_meeting);

        mEdtMeetingNo = (EditText) findViewById(R.id.edtMeetingNo);

        // setting font
        ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), JoinMeetingActivity.this, 0);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Falls back to an empty name when no first name has been stored.
        displayName = preferences.getString(FIRST_NAME, "");

        // when meeting started or when in meeting, we will receive this
        // callback, we can let end user known the current conference status.
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // The listener is added only if the SDK is already initialized; onDestroy applies the same
        // check before removing it.
        if (zoomSDK.isInitialized()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            meetingService.addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // when meeting ended, we should remove listener.
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK.isInitialized()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            meetingService.removeListener(this);
        }
        super.onDestroy();
    }

    // Join Meeting
    public void onClickBtnJoinMeeting(View v) {
        meetingNo = mEdtMeetingNo.getText().toString().trim();
        isStartMeeting = false;

        // An input of only spaces trims to empty and is rejected here.
        if (meetingNo.length() == 0) {
            ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.enter_meeting_id));
            return;
        }

        // Joining does not call the validation proxy; only starting does.
        joinMeeting();
    }

    private void doCallMeetingIdDetailsProxy() {
        // The progress dialog is shown only when a request is sent. It is dismissed in
        // isValidMeetingId or failureMeetingIdResponse.
        if (isNetworkAvailable()) {
            ZalbeTiaUtility.showProgressDialog(JoinMeetingActivity.this, getString(R.string.please_wait));

            MeetingIdDetailsProxy meetingIdDetailsProxy = new MeetingIdDetailsProxy(JoinMeetingActivity.this);
            meetingIdDetailsProxy.getMeetingIdDetails(meetingNo);
        } else {
            ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.network_not_available));
        }
    }

    // Start meeting: validate the meeting id first
    public void onClickBtnStartMeeting(View v) {

        meetingNo = mEdtMeetingNo.getText().toString().trim();
        isStartMeeting = true;

        if (meetingNo.length() == 0) {
            ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.enter_meeting_id));
            return;
        }

        doCallMeetingIdDetailsProxy();
    }

    @Override
    public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
        // event 3 with error 4 is reported when the SDK version is rejected
        if (meetingEvent == 3 && errorCode == 4) {
            ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.zoom_sdk_version_not_valid));
        }
    }

    @Override
    public void isValidMeetingId(boolean isValidMeetingId) {

        // The dialog is closed before branching, so it disappears whether or not the number is
        // valid.
        ZalbeTiaUtility.dismissProgressDialog();
        if (isValidMeetingId) {
            if (isStartMeeting) {
                startMeeting();
            } else {
                joinMeeting();
            }

        } else {
            ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.meeting_id_not_valid));
        }
    }

    private void startMeeting() {

        Log.i("startMeeting", "called");

        if (isNetworkAvailable()) {

            if (meetingNo.length() == 0) {
                ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.enter_meeting_id));
                return;
            }
            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            if (!zoomSDK.isInitialized()) {
                ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.zoom_sdk_not_initialized));
                return;
            }
            MeetingService meetingService = zoomSDK.getMeetingService();

            MeetingOptions opts = new MeetingOptions();
            // Both start and join pass options with driving mode disabled.
            opts.no_driving_mode = true;

            // how to start a meeting, no user login required
            int ret = meetingService.startMeeting(JoinMeetingActivity.this, "YOUR_ZOOM_USER_ID",
                    "YOUR_ZOOM_TOKEN", STYPE, meetingNo,
                    displayName, opts);

            // The SDK's return code is only logged; the user sees no message based on it.
            Log.i(TAG, "onClickBtnStartMeeting, ret=" + ret);
        } else {
            ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.network_not_available));
        }
    }

    /**
     * Join meeting without login to ZOOM account
     */
    private void joinMeeting() {
        Log.i("joinMeeting", "called");
        if (isNetworkAvailable()) {

            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            if (!zoomSDK.isInitialized()) {
                ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.zoom_sdk_not_initialized));
                return;
            }

            // CALLING WITHOUT ZOOM LOGIN
            MeetingService meetingService = zoomSDK.getMeetingService();
            MeetingOptions opts = new MeetingOptions();
            opts.no_driving_mode = true;

            // Uses the stored first name, which may be empty, as the participant name.
            int ret = meetingService.joinMeeting(JoinMeetingActivity.this, meetingNo, displayName, opts);
            Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);
        } else {
            ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, getString(R.string.network_not_available));
        }

    }

    @Override
    public void failureMeetingIdResponse(String errorResponse) {
        ZalbeTiaUtility.dismissProgressDialog();
        ZalbeTiaUtility.showLongToast(JoinMeetingActivity.this, errorResponse);

    }
}
