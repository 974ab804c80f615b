/*
 * Issues provider lookups to the server and relays the outcome to a ProviderProxyListener. Each
 * search method builds a RestHelper with a path, GET, no body, the expected response class and
 * this proxy as its listener, then calls execute. The result comes back through failureResponse or
 * successResponse, which pick the listener overload by the type of the reply.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.ProviderProxyListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.response.SearchAllProvidersServiceResponse;
import com.zalbetia.response.SearchProviderServiceResponse;

public class ProviderProxy implements ServiceResponseListener {
	private ProviderProxyListener listener;
	Context								context;

	public ProviderProxy(ProviderProxyListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public void searchAll() {
		RestHelper rest = new RestHelper(context, "provider",
				"GET", null,
				SearchAllProvidersServiceResponse.class, this);
		rest.execute();
	}

	public void searchProvidersByLocation(long locationId) {
		RestHelper rest = new RestHelper(context, "provider/location/"
				+ locationId, "GET", null,
				SearchAllProvidersServiceResponse.class, this);
		rest.execute();
	}

	public void searchProvidersBySpeciality(long specialityId) {
		RestHelper rest = new RestHelper(context, "provider/specialty/"
				+ specialityId, "GET", null,
				SearchAllProvidersServiceResponse.class, this);
		rest.execute();
	}

	/**
	 * The only request here that asks for SearchProviderServiceResponse; for example, providerId 7
	 * gives the path provider/7.
	 */
	public void getProviderById(long providerId) {
		RestHelper rest = new RestHelper(context, "provider/" + providerId,
				"GET", null, SearchProviderServiceResponse.class,
				this);
		rest.execute();
	}

	/**
	 * Builds the same request as searchAll.
	 */
	public void getProviders() {
		RestHelper rest = new RestHelper(context, "provider",
				"GET", null,
				SearchAllProvidersServiceResponse.class, this);
		rest.execute();
	}

	@Override
	public void failureResponse(String errorMessage) {
		listener.SearchProxyResponseFailure(errorMessage);
	}

	@Override
	public void successResponse(Object responseClass) {
		// Any reply that is not a provider list is cast as a single-provider response, the type
		// getProviderById requests.
		if (responseClass instanceof SearchAllProvidersServiceResponse) {
			listener.SearchProxyResponseSuccess((SearchAllProvidersServiceResponse) responseClass);
		} else {
			listener.SearchProxyResponseSuccess((SearchProviderServiceResponse) responseClass);
		}
	}
}
