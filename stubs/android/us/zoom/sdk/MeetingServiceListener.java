// Stand-in for the Zoom SDK's us.zoom.sdk.MeetingServiceListener (the real SDK is not on the Maven registry).
package us.zoom.sdk;

/**
 * Receives meeting events. The stand-in service never sends any: it holds no meeting.
 */
public interface MeetingServiceListener {

	void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode);
}
