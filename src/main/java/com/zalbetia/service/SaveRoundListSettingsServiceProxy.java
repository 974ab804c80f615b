/*
 * Posts round list settings to scan/settings/save and reports the result to a
 * SaveRoundListSettingsListener. save passes the request, the ServiceResponse class and this proxy
 * to a RestHelper, so the reply arrives in failureResponse or successResponse.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.SaveRoundListSettingsListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.SaveRoundListSettingsRequest;
import com.zalbetia.response.ServiceResponse;

public class SaveRoundListSettingsServiceProxy implements ServiceResponseListener {

	private SaveRoundListSettingsListener	listener;
	Context								context;

	public SaveRoundListSettingsServiceProxy(SaveRoundListSettingsListener listener,
			Context context) {
		super();
		this.listener = listener;
		this.context = context;
	}

	public void save(SaveRoundListSettingsRequest req) {
		RestHelper rest = new RestHelper(context, "scan/settings/save",
				"POST", req,
				ServiceResponse.class, this);
		rest.execute();
	}

	@Override
	public void failureResponse(String errorMessage) {
		listener.SaveRoundListSettingsFailure(errorMessage);
	}

	@Override
	public void successResponse(Object responseClass) {
		// The reply is cast to ServiceResponse, the class that save asks RestHelper for.
		listener.SaveRoundListSettingsSuccess((ServiceResponse) responseClass);
	}

}
