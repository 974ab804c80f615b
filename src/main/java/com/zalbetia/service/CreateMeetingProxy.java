/*
 * Creates a meeting on the Zoom API by posting to the meeting/create path under the zoom_api_url
 * string resource, with every field sent in a query string and no request body. getParams builds
 * that string and setMeeting gives it to RestHelper before execute; no Context is passed, so the
 * App instance supplies the base URL.
 */
package com.zalbetia.service;

import com.zalbetia.activities.R;
import com.zalbetia.constants.App;
import com.zalbetia.listeners.CreateMeetingListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.response.CreateMeetingResponse;
import com.zalbetia.utilities.ZalbeTiaUtility;

public class CreateMeetingProxy implements ServiceResponseListener {

    private CreateMeetingListener listener;

    public CreateMeetingProxy(CreateMeetingListener listener) {
        this.listener = listener;
    }

    public void setMeeting(String topic, String timeZone, String time, String duration) {
        RestHelper helper = new RestHelper(null, App.getInstance().getString(R.string.zoom_api_url) + "meeting/create", "POST", null, CreateMeetingResponse.class, this);
        String param = getParams(topic, timeZone, time, duration);
        helper.setParams(param);
        helper.execute();
    }

    private String getParams(String topic, String timeZone, String startTime, String duration) {
        // Starts with ? so the string can follow the URL path directly; topic, start time and time
        // zone go through ZalbeTiaUtility.encode, while duration is added as given.
        String params = "?";

        params += "api_key=" + "YOUR_ZOOM_API_KEY";
        params += "&api_secret=" + "YOUR_ZOOM_API_SECRET";
        params += "&data_type=JSON";
        params += "&host_id=" + "YOUR_ZOOM_HOST_ID";
        params += "&topic=" + ZalbeTiaUtility.encode(topic);
        params += "&type=2";
        params += "&start_time=" + ZalbeTiaUtility.encode(startTime);
        params += "&duration=" + duration;
        params += "&timezone=" + ZalbeTiaUtility.encode(timeZone);
        return params;

    }

    @Override
    public void failureResponse(String reason) {
        listener.createMeetingResponseFailure(reason);
    }

    @Override
    public void successResponse(Object response) {
        // A failed cast, or any exception thrown by the listener's success handler, is reported
        // through the failure callback with a fixed message instead.
        try {
            listener.createMeetingResponseSuccess((CreateMeetingResponse) response);
        } catch (Exception ex) {
            listener.createMeetingResponseFailure("Some error Occured");
        }
    }
}
