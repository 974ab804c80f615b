// Stand-in for the Zoom SDK's us.zoom.sdk.ZoomSDKInitializeListener (the real SDK is not on the Maven registry).
package us.zoom.sdk;

/**
 * Told the result of ZoomSDK.initialize; error code 0 means success.
 */
public interface ZoomSDKInitializeListener {

	void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);
}
