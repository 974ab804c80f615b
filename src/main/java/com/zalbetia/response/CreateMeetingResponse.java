package com.zalbetia.response;

/**
 * A meeting created through the Zoom REST API; the fields carry Zoom's JSON keys.
 */
public class CreateMeetingResponse {
	String id;
	String topic;
	String start_time;
	String timezone;
	String join_url;

	public String getId() {
		return id;
	}

	public String getTopic() {
		return topic;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getJoin_url() {
		return join_url;
	}
}
