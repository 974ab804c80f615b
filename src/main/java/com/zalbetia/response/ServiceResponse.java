package com.zalbetia.response;

/**
 * Base of the backend's responses: whether the call succeeded and, if not, why.
 */
public class ServiceResponse {
	boolean success;
	String errorMessage;

	public boolean isSuccess() {
		return success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
