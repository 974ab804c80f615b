package com.zalbetia.model;

import java.io.Serializable;

/**
 * A clinic an attending works in, chosen in the rounding-list settings.
 */
public class Clinic implements Serializable {
	long id;
	String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
