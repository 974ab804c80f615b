/*
 * Fetches the support group with a GET to support and forwards the result to a
 * SupportProxyListener. getSupportGroup gives this proxy to a RestHelper as its listener, and the
 * callbacks relay either the error message or the reply cast to SupportGroupServiceResponse.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.listeners.SupportProxyListener;
import com.zalbetia.response.SupportGroupServiceResponse;

public class SupportGroupProxy implements ServiceResponseListener {

	private SupportProxyListener	listener;
	Context							context;

	public SupportGroupProxy(SupportProxyListener listener, Context context) {
		super();
		this.listener = listener;
		this.context = context;
	}

	public void getSupportGroup() {
		RestHelper rest = new RestHelper(context, "support",
				"GET", null, SupportGroupServiceResponse.class,
				this);
		rest.execute();
	}

	@Override
	public void failureResponse(String errorMessage) {
		listener.supportProxyResponseFailure(errorMessage);
	}

	@Override
	public void successResponse(Object responseClass) {
		listener.supportProxyResponseSuccess((SupportGroupServiceResponse) responseClass);
	}
}
