package com.zalbetia.listeners;

import com.zalbetia.response.RoundingListProviderResponse;

/**
 * Told by RoundingListProviderProxy about the attendings and the saved rounding-list settings.
 */
public interface RoundingListProviderListener {

	void roundingListProviderResponseSuccess(RoundingListProviderResponse response);

	void roundingListProviderResponseFailure(String reason);
}
