// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (not on the Maven registry).
package com.google.android.gms.maps.model;

/**
 * A marker placed on a map, made from its MarkerOptions.
 */
public final class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;

	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
