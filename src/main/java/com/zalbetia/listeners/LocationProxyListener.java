package com.zalbetia.listeners;

import com.zalbetia.response.SearchAllLocationsServiceResponse;

/**
 * Told by LocationProxy about the location directory.
 */
public interface LocationProxyListener {

	void SearchProxyResponseSuccess(SearchAllLocationsServiceResponse response);

	void SearchProxyResponseFailure(String reason);
}
