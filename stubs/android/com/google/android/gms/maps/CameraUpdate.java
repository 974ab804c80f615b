// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate (not on the Maven registry).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move: a new target (null keeps the current one) and a zoom level.
 */
public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
