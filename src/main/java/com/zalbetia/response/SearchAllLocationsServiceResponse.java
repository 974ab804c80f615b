package com.zalbetia.response;

import com.zalbetia.model.Location;

import java.util.ArrayList;

/**
 * All locations for the location directory.
 */
public class SearchAllLocationsServiceResponse extends ServiceResponse {
	ArrayList<Location> locations;

	public ArrayList<Location> getLocations() {
		return locations;
	}
}
