// Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions (not on the Maven registry).
package com.google.android.gms.maps.model;

/**
 * Builder for a map marker: position, title and snippet.
 */
public final class MarkerOptions {

	private LatLng position;
	private String title;
	private String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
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
