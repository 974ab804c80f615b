package com.zalbetia.response;

import com.zalbetia.model.Provider;

/**
 * Answer to "authenticate": the logged-in provider.
 */
public class LoginServiceResponse extends ServiceResponse {
	Provider provider;

	public Provider getProvider() {
		return provider;
	}
}
