package com.zalbetia.model;

import java.io.Serializable;

/**
 * A support group with the e-mail address the support screen writes to.
 */
public class SupportGroup implements Serializable {
	String name;
	String email;

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
}
