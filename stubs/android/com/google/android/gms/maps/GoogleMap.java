// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (not on the Maven registry).
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map of a MapFragment. It draws no tiles; it keeps the markers and the camera position so
 * that they can be read back.
 */
public final class GoogleMap {

	/** Told when an animated camera move ends. */
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng cameraTarget;
	private float cameraZoom;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		apply(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	private void apply(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		cameraZoom = update.zoom;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getCameraZoom() {
		return cameraZoom;
	}
}
