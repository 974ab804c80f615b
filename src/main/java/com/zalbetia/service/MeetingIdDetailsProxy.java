/*
 * Checks whether a Zoom meeting id exists by posting to meeting/get under the zoom_api_url
 * resource, with the id and account fields in the query string. RestHelper is switched to its Zoom
 * mode before execute, and the reply is judged as text, not parsed.
 */
package com.zalbetia.service;

import com.zalbetia.activities.R;
import com.zalbetia.constants.App;
import com.zalbetia.listeners.MeetingIdDetailsListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.response.CreateMeetingResponse;

public class MeetingIdDetailsProxy implements ServiceResponseListener {

    private MeetingIdDetailsListener listener;

    public MeetingIdDetailsProxy(MeetingIdDetailsListener listener) {
        this.listener = listener;
    }

    public void getMeetingIdDetails(String id) {
        RestHelper helper = new RestHelper(null, App.getInstance().getString(R.string.zoom_api_url) + "meeting/get", "POST", null, CreateMeetingResponse.class, this);
        String param = getParams(id);
        helper.setZoom();
        helper.setParams(param);
        helper.execute();
    }

    private String getParams(String id) {
        String params = "?";

        params += "api_key=" + "YOUR_ZOOM_API_KEY";
        params += "&api_secret=" + "YOUR_ZOOM_API_SECRET";
        params += "&host_id=" + "YOUR_ZOOM_HOST_ID";
        // The id is added without encoding.
        params += "&id=" + id;
        return params;

    }

    @Override
    public void failureResponse(String reason) {
        listener.failureMeetingIdResponse(reason);
    }

    @Override
    public void successResponse(Object response) {
        try {
            // The cast assumes the reply arrives as a String; any other type throws, and the catch
            // reports a failure instead of a verdict.
            String responseString = (String) response;
            // Any reply with the substring error anywhere counts as an invalid id: a body holding
            // an error object yields false, and all other text yields true.
            if (responseString.contains("error")) {
                listener.isValidMeetingId(false);
            } else {
                listener.isValidMeetingId(true);
            }
        } catch (Exception ex) {
            listener.failureMeetingIdResponse("Some error Occured");
        }
    }
}
