/*
 * Posts a provider selection request to provider/selection and passes the reply to a
 * RoundingListProviderListener. getProviders hands the request body, the expected
 * RoundingListProviderResponse class and this proxy to a RestHelper, whose outcome returns through
 * failureResponse or successResponse.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.RoundingListProviderListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.RoundListProviderServiceRequest;
import com.zalbetia.response.RoundingListProviderResponse;

public class RoundingListProviderProxy implements ServiceResponseListener {

	private RoundingListProviderListener	listener;
	Context								context;

	public RoundingListProviderProxy(RoundingListProviderListener listener,
			Context context) {
		super();
		this.listener = listener;
		this.context = context;
	}

	public void getProviders(RoundListProviderServiceRequest req) {
		RestHelper rest = new RestHelper(context, "provider/selection",
				"POST", req,
				RoundingListProviderResponse.class, this);
		rest.execute();
	}

	@Override
	public void failureResponse(String errorMessage) {
		listener.roundingListProviderResponseFailure(errorMessage);
	}

	@Override
	public void successResponse(Object responseClass) {
		// The cast matches getProviders, the only request this proxy issues, which asks RestHelper
		// for RoundingListProviderResponse.
		listener.roundingListProviderResponseSuccess((RoundingListProviderResponse) responseClass);
	}

}
