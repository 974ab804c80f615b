package com.zalbetia.listeners;

import com.zalbetia.response.ServiceResponse;

/**
 * Told by LogoutProxy how the logout went. LogoutProxy casts it to a Context.
 */
public interface LogoutProxyListener {

	void onLogoutSuccess(ServiceResponse response);

	void onLogoutFailed(String reason);
}
