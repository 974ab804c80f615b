package com.zalbetia.listeners;

import com.zalbetia.response.SupportGroupServiceResponse;

/**
 * Told by SupportGroupProxy about the support groups.
 */
public interface SupportProxyListener {

	void supportProxyResponseSuccess(SupportGroupServiceResponse response);

	void supportProxyResponseFailure(String reason);
}
