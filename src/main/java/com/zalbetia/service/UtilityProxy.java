/*
 * Posts a mail request to provider/mail and passes the outcome on to another
 * ServiceResponseListener. No casting is done here: successResponse forwards the untyped reply
 * object and failureResponse forwards the error text.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.MailServiceRequest;
import com.zalbetia.response.ServiceResponse;

public class UtilityProxy implements ServiceResponseListener
{
	private ServiceResponseListener listener;
	Context											context;

	public UtilityProxy(ServiceResponseListener listener, Context context)
	{
		this.listener = listener;
		this.context = context;
	}

	public void sendEmailContent(MailServiceRequest mailServiceRequest)
	{
		// The reply is requested as a plain ServiceResponse.
		RestHelper rest = new RestHelper(context, "provider/mail", "POST", mailServiceRequest, ServiceResponse.class,
				this);
		rest.execute();
	}

	@Override
	public void failureResponse(String errorMessage)
	{
		listener.failureResponse(errorMessage);
	}

	@Override
	public void successResponse(Object responseClass)
	{
		listener.successResponse(responseClass);
	}
}
