package com.zalbetia.listeners;

import com.zalbetia.response.CreateMeetingResponse;

/**
 * Told by CreateMeetingProxy about the meeting it created.
 */
public interface CreateMeetingListener {

	void createMeetingResponseSuccess(CreateMeetingResponse response);

	void createMeetingResponseFailure(String reason);
}
