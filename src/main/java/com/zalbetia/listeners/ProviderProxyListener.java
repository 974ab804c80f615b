package com.zalbetia.listeners;

import com.zalbetia.response.SearchAllProvidersServiceResponse;
import com.zalbetia.response.SearchProviderServiceResponse;

/**
 * Told by ProviderProxy about a provider list or about one provider.
 */
public interface ProviderProxyListener {

	void SearchProxyResponseSuccess(SearchAllProvidersServiceResponse response);

	void SearchProxyResponseSuccess(SearchProviderServiceResponse response);

	void SearchProxyResponseFailure(String reason);
}
