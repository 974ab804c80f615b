// Stand-in for the Zoom SDK's us.zoom.sdk.MeetingService (the real SDK is not on the Maven registry).
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * Records each meeting request (which call, meeting number, display name, user id, user type)
 * so a test can read it, and answers with the success code. It opens no meeting
 * and sends no events to the listeners.
 */
public class MeetingService {

	/** Return code of an accepted request. */
	public static final int SUCCESS = 0;

	public static final String JOIN = "joinMeeting";
	public static final String START = "startMeeting";
	public static final String START_INSTANT = "startInstantMeeting";

	private final List<MeetingServiceListener> listeners = new ArrayList<MeetingServiceListener>();

	private String lastCall;
	private String meetingNo;
	private String displayName;
	private String userId;
	private int userType;
	private int callCount;

	public void addListener(MeetingServiceListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(MeetingServiceListener listener) {
		listeners.remove(listener);
	}

	public int joinMeeting(Context context, String meetingNo, String displayName, MeetingOptions options) {
		record(JOIN, meetingNo, displayName, null, 0);
		return SUCCESS;
	}

	public int startMeeting(Context context, String userId, String zoomToken, int userType, String meetingNo,
			String displayName, MeetingOptions options) {
		record(START, meetingNo, displayName, userId, userType);
		return SUCCESS;
	}

	public int startInstantMeeting(Context context, String userId, String zoomToken, int userType,
			String displayName, MeetingOptions options) {
		record(START_INSTANT, null, displayName, userId, userType);
		return SUCCESS;
	}

	private synchronized void record(String call, String meetingNo, String displayName, String userId,
			int userType) {
		this.lastCall = call;
		this.meetingNo = meetingNo;
		this.displayName = displayName;
		this.userId = userId;
		this.userType = userType;
		callCount++;
	}

	public synchronized String getLastCall() {
		return lastCall;
	}

	public synchronized String getMeetingNo() {
		return meetingNo;
	}

	public synchronized String getDisplayName() {
		return displayName;
	}

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized int getUserType() {
		return userType;
	}

	public synchronized int getCallCount() {
		return callCount;
	}
}
