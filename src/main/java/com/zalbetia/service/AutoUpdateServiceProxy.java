/*
 * Asks the server whether the installed version is current by posting an AutoUpdateServiceRequest
 * to common/checkversion. Results come back through this object's ServiceResponseListener methods
 * and go to the AutoUpdateListerner, with success cast to AutoUpdateServiceResponse so the caller
 * can read its version flag.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.AutoUpdateListerner;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.AutoUpdateServiceRequest;
import com.zalbetia.response.AutoUpdateServiceResponse;

public class AutoUpdateServiceProxy implements ServiceResponseListener{

	private AutoUpdateListerner listener;
	Context context;

	public AutoUpdateServiceProxy(AutoUpdateListerner listener,
			Context context) {
		this.listener = listener;
		this.context=context;
	}

	public void checkVersion(AutoUpdateServiceRequest requestData) {
		new RestHelper(context, "common/checkversion",
				"POST", requestData, AutoUpdateServiceResponse.class, this)
				.execute();
	}

	@Override
	public void failureResponse(String reason) {
		listener.AutoUpdateProxyResponseFailure(reason);
	}

	@Override
	public void successResponse(Object response) {
		listener.AutoUpdateProxyResponseSuccess((AutoUpdateServiceResponse) response);
	}
}
