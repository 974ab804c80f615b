/*
 * Posts login data to the authenticate endpoint via RestHelper and forwards the outcome to an
 * AuthenticationProxyListener. RestHelper reports back to this object, which casts a successful
 * payload to LoginServiceResponse, the class it named in the request, before passing it on;
 * failure reasons go through unchanged.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.AuthenticationProxyListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.LoginServiceRequest;
import com.zalbetia.response.LoginServiceResponse;

public class AuthenticationProxy implements ServiceResponseListener {

	private AuthenticationProxyListener listener;
	Context context;

	public AuthenticationProxy(AuthenticationProxyListener listener,
			Context context) {
		this.listener = listener;
		this.context=context;
	}

	public void authenticate(LoginServiceRequest requestData) {
		new RestHelper(context, "authenticate",
				"POST", requestData, LoginServiceResponse.class, this)
				.execute();
	}

	@Override
	public void failureResponse(String reason) {
		listener.AuthenticationProxyResponseFailure(reason);
	}

	@Override
	public void successResponse(Object response) {
		listener.AuthenticationProxyResponseSuccess((LoginServiceResponse) response);
	}

	
}
