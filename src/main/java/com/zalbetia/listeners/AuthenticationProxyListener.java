package com.zalbetia.listeners;

import com.zalbetia.response.LoginServiceResponse;

/**
 * Told by AuthenticationProxy how the login went.
 */
public interface AuthenticationProxyListener {

	void AuthenticationProxyResponseSuccess(LoginServiceResponse response);

	void AuthenticationProxyResponseFailure(String reason);
}
