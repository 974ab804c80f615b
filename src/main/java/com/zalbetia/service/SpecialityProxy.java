/*
 * Fetches all specialties with a GET to specialty and hands the outcome to a
 * SpecialityProxyListener. The RestHelper gets this proxy as its listener, so failureResponse and
 * successResponse forward either the error text or the SearchAllSpecialitiesServiceResponse.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.listeners.SpecialityProxyListener;
import com.zalbetia.response.SearchAllSpecialitiesServiceResponse;

public class SpecialityProxy implements ServiceResponseListener {
	private SpecialityProxyListener listener;
	Context									context;

	public SpecialityProxy(SpecialityProxyListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public void searchAllSpecialities() {
		// A GET sends no body, hence the null request.
		RestHelper rest = new RestHelper(context, "specialty",
				"GET", null,
				SearchAllSpecialitiesServiceResponse.class, this);
		rest.execute();
	}

	@Override
	public void failureResponse(String errorMessage) {
		listener.SearchProxyResponseFailure(errorMessage);
	}

	@Override
	public void successResponse(Object responseClass) {
		listener.SearchProxyResponseSuccess((SearchAllSpecialitiesServiceResponse) responseClass);
	}
}
