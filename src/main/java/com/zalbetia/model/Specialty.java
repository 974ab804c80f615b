package com.zalbetia.model;

import java.io.Serializable;

/**
 * A medical specialty; type tells a provider's primary one from the others.
 */
public class Specialty implements Serializable {
	long id;
	String name;
	String type;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}
}
