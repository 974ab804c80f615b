/*
 * Sends an alert-mode change as a POST to alert/changemode through RestHelper and passes the
 * result to the AlertSettingsProxyListener given at construction. The proxy is its own
 * ServiceResponseListener, so RestHelper calls back here and each callback forwards to the
 * listener, with the success payload cast to ServiceResponse.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.AlertSettingsProxyListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.AlertSettingServiceRequest;
import com.zalbetia.response.ServiceResponse;

public class AlertSettingsProxy implements ServiceResponseListener {

	private AlertSettingsProxyListener listener;
	Context context;

	public AlertSettingsProxy(AlertSettingsProxyListener listener,
			Context context) {
		this.listener = listener;
		this.context=context;
	}

	public void setAlertStatus(AlertSettingServiceRequest alertSettingServiceRequest) {
		new RestHelper(context, "alert/changemode",
				"POST", alertSettingServiceRequest, ServiceResponse.class, this)
				.execute();
	}

	@Override
	public void failureResponse(String reason) {
		listener.AlertSettingsProxyResponseFailure(reason);
	}

	@Override
	public void successResponse(Object response) {
		listener.AlertSettingsProxyResponseSuccess((ServiceResponse) response);
	}
}
