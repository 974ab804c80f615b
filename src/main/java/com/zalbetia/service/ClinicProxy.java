/*
 * Fetches clinics for a provider by posting a ClinicServiceRequest to location/clinics and hands
 * the result to a ClinicProxyListener. Success payloads are cast to ClinicServiceResponse, and
 * failure reasons pass straight through.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.ClinicProxyListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.ClinicServiceRequest;
import com.zalbetia.response.ClinicServiceResponse;

public class ClinicProxy implements ServiceResponseListener {

    private ClinicProxyListener listener;
    Context context;

    public ClinicProxy(ClinicProxyListener listener,
                       Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void getClinics(ClinicServiceRequest clinicServiceRequest) {
        new RestHelper(context, "location/clinics",
                "POST", clinicServiceRequest, ClinicServiceResponse.class, this)
                .execute();
    }

    @Override
    public void failureResponse(String reason) {
        listener.clinicResponseFailure(reason);
    }

    @Override
    public void successResponse(Object response) {
        listener.clinicResponseSuccess((ClinicServiceResponse) response);
    }
}
