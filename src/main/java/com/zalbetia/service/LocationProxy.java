/*
 * Requests every location by posting to the location endpoint with no request object and passes
 * the reply, cast to SearchAllLocationsServiceResponse, or the failure reason to the
 * LocationProxyListener. Each call makes a new RestHelper, and this proxy keeps no state between
 * calls.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.LocationProxyListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.response.SearchAllLocationsServiceResponse;

public class LocationProxy implements ServiceResponseListener {

	private LocationProxyListener listener;
	Context context;

	public LocationProxy(LocationProxyListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public void searchAllLocations() {
		new RestHelper(context, "location", "POST",
				null, SearchAllLocationsServiceResponse.class, this)
				.execute();
	}

	@Override
	public void failureResponse(String reason) {
		listener.SearchProxyResponseFailure(reason);
	}

	@Override
	public void successResponse(Object response) {
		listener.SearchProxyResponseSuccess((SearchAllLocationsServiceResponse) response);
	}
}
