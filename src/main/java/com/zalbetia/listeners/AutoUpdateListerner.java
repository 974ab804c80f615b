package com.zalbetia.listeners;

import com.zalbetia.response.AutoUpdateServiceResponse;

/**
 * Told by AutoUpdateServiceProxy whether a newer app version is out.
 */
public interface AutoUpdateListerner {

	void AutoUpdateProxyResponseSuccess(AutoUpdateServiceResponse response);

	void AutoUpdateProxyResponseFailure(String reason);
}
