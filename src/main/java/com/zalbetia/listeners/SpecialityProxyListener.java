package com.zalbetia.listeners;

import com.zalbetia.response.SearchAllSpecialitiesServiceResponse;

/**
 * Told by SpecialityProxy about the specialty directory.
 */
public interface SpecialityProxyListener {

	void SearchProxyResponseSuccess(SearchAllSpecialitiesServiceResponse response);

	void SearchProxyResponseFailure(String reason);
}
