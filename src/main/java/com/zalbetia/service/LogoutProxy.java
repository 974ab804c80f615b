/*
 * Logs a provider out by posting their npi, this device's registration id and the fixed device
 * type android to provider/logout. Both outcomes are written to the error log and then forwarded
 * to the LogoutProxyListener.
 */
package com.zalbetia.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalbetia.listeners.LogoutProxyListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.LogoutServiceRequest;
import com.zalbetia.response.ServiceResponse;
import com.zalbetia.utilities.GCMUtitility;

public class LogoutProxy implements ServiceResponseListener {
    private LogoutProxyListener mListener;
    private Context mContext;
    private String mNpi;

    public LogoutProxy(LogoutProxyListener listener, String npi) {
        mListener = listener;
        // The listener also serves as the Context, so it must be a Context subclass such as an
        // Activity, or this cast throws ClassCastException at construction.
        mContext = (Context) listener;
        mNpi = npi;
    }

    public void startTask() {
            LogoutServiceRequest data = new LogoutServiceRequest();
            data.setNpi(mNpi);
        String regId = GCMUtitility.getRegistrationId(mContext);
            data.setDeviceToken(regId);
            data.setDeviceType("android");
            new RestHelper(mContext, "provider/logout", "POST", data, ServiceResponse.class, this)
                .execute();
    }

    @Override
    public void failureResponse(String reason) {
        Log.e("failureResponse", reason);
        mListener.onLogoutFailed(reason);
    }

    @Override
    public void successResponse(Object response) {
        ServiceResponse logoutResponse = (ServiceResponse) response;
        // The reply is turned back into JSON with Gson only so it can be logged.
        Log.e("successResponse", "" + new Gson().toJson(logoutResponse));
        mListener.onLogoutSuccess(logoutResponse);
    }
}
