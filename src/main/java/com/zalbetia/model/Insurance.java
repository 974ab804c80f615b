package com.zalbetia.model;

import java.io.Serializable;

/**
 * An insurance plan a provider accepts, one row of the insurance dialog.
 */
public class Insurance implements Serializable {
	String planName;
	String category;
	String status;

	public String getPlanName() {
		return planName;
	}

	public String getCategory() {
		return category;
	}

	public String getStatus() {
		return status;
	}
}
