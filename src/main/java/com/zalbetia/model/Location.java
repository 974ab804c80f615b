package com.zalbetia.model;

import java.io.Serializable;

/**
 * A practice location with its address and its coordinates (kept as text, may be "null").
 * Serializable because lists of it travel in Intent extras.
 */
public class Location implements Serializable {
	long id;
	String name;
	String addressLine1;
	String addressLine2;
	String city;
	String state;
	String county;
	int zipCode;
	String latitude;
	String longitude;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCounty() {
		return county;
	}

	public int getZipCode() {
		return zipCode;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
