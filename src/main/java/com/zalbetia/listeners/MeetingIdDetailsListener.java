package com.zalbetia.listeners;

/**
 * Told by MeetingIdDetailsProxy whether a meeting id exists.
 */
public interface MeetingIdDetailsListener {

	void isValidMeetingId(boolean valid);

	void failureMeetingIdResponse(String reason);
}
