/*
 * Sends a chat alert for one receiver by posting a ChatNotificationRequestModel with the receiver
 * id and the fixed app id zalbetia to alert/chat. No listener is involved: success and failure are
 * only written to the error log, so callers learn nothing of the outcome.
 */
package com.zalbetia.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.model.ChatNotificationRequestModel;
import com.zalbetia.response.ServiceResponse;

public class MessageNotificationProxy implements ServiceResponseListener {
    private Context mContext;
    private String mNpi;

    public MessageNotificationProxy(Context context, String npi) {
        mContext = context;
        mNpi = npi;
    }

    public void startTask() {
//        - receiverid (provider npi)
//        - appid (zalbetia)
        ChatNotificationRequestModel data = new ChatNotificationRequestModel();
        data.setReceiverid(mNpi);
        data.setAppid("zalbetia");
        new RestHelper(mContext, "alert/chat", "POST", data, ServiceResponse.class, this)
                .execute();
    }

    @Override
    public void failureResponse(String reason) {
        Log.e("failureResponse", reason);
    }

    @Override
    public void successResponse(Object response) {
        // The cast and the Gson serialization exist only to log the reply.
        ServiceResponse notificationResponse = (ServiceResponse) response;
        Log.e("successResponse", "" + new Gson().toJson(notificationResponse));
    }
}
