package com.zalbetia.response;

import com.zalbetia.model.Provider;

import java.util.ArrayList;

/**
 * A list of providers for the provider directory.
 */
public class SearchAllProvidersServiceResponse extends ServiceResponse {
	ArrayList<Provider> providers;

	public ArrayList<Provider> getProviders() {
		return providers;
	}
}
