package com.zalbetia.listeners;

/**
 * Result callback that RestHelper gives to the proxies: the parsed response, or the failure reason.
 */
public interface ServiceResponseListener {

	void successResponse(Object response);

	void failureResponse(String reason);
}
