// Stand-in for the Zoom SDK's us.zoom.sdk.ZoomSDK (the real SDK is not on the Maven registry).
package us.zoom.sdk;

import android.content.Context;

/**
 * Process-wide entry point. initialize() marks the SDK initialised and reports success; the
 * meeting service only records what it is asked.
 */
public class ZoomSDK {

	/** Error code reported by a successful initialize(). */
	public static final int SUCCESS = 0;

	private static ZoomSDK instance;

	private final MeetingService meetingService = new MeetingService();
	private boolean initialized;

	private ZoomSDK() {
	}

	public static synchronized ZoomSDK getInstance() {
		if (instance == null) {
			instance = new ZoomSDK();
		}
		return instance;
	}

	public void initialize(Context context, String appKey, String appSecret, String webDomain,
			ZoomSDKInitializeListener listener) {
		synchronized (this) {
			initialized = true;
		}
		if (listener != null) {
			listener.onZoomSDKInitializeResult(SUCCESS, 0);
		}
	}

	public synchronized boolean isInitialized() {
		return initialized;
	}

	public MeetingService getMeetingService() {
		return meetingService;
	}
}
