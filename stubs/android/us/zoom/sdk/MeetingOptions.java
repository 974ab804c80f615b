// Stand-in for the Zoom SDK's us.zoom.sdk.MeetingOptions (the real SDK is not on the Maven registry).
package us.zoom.sdk;

/**
 * Options handed to a meeting call; only the field the app sets.
 */
public class MeetingOptions {

	public boolean no_driving_mode;
}
