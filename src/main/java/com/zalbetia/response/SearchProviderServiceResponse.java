package com.zalbetia.response;

import com.zalbetia.model.Provider;

/**
 * One provider with all the details.
 */
public class SearchProviderServiceResponse extends ServiceResponse {
	Provider provider;

	public Provider getProvider() {
		return provider;
	}
}
