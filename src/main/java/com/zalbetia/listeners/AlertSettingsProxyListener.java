package com.zalbetia.listeners;

import com.zalbetia.response.ServiceResponse;

/**
 * Told by AlertSettingsProxy how the alert on/off change went.
 */
public interface AlertSettingsProxyListener {

	void AlertSettingsProxyResponseSuccess(ServiceResponse response);

	void AlertSettingsProxyResponseFailure(String reason);
}
