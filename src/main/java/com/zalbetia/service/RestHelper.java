package com.zalbetia.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.zalbetia.activities.R;
import com.zalbetia.constants.App;
import com.zalbetia.listeners.ServiceResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one REST call off the UI thread: the request bean goes out as JSON, and the answer comes
 * back on the UI thread as a bean of the response class (or the raw body after setZoom()). Any
 * transport, HTTP or parse failure, and an empty body, reach failureResponse as readable text.
 */
public class RestHelper extends AsyncTask<Void, Void, Object> {

	private static final String TAG = "RestHelper";
	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final Gson GSON = new Gson();

	private String url;
	private String method;
	private Object request;
	private Class<?> responseClass;
	private ServiceResponseListener listener;
	private String params = "";
	private boolean rawResponse;
	/**
	 * Set in doInBackground when the call failed; AsyncTask makes it visible to onPostExecute.
	 */
	private String failure;

	/**
	 * @param context may be null; only used to read the backend's base URL
	 * @param url a path relative to R.string.base_url, or an absolute http(s) URL used as it is
	 * @param method "GET" or "POST"
	 * @param request the bean sent as the JSON body, or null for no body
	 */
	public RestHelper(Context context, String url, String method, Object request,
			Class<?> responseClass, ServiceResponseListener listener) {
		if (url.startsWith("http")) {
			this.url = url;
		} else {
			Context ctx = context != null ? context : App.getInstance();
			String base = ctx.getString(R.string.base_url);
			if (!base.endsWith("/")) {
				base += "/";
			}
			this.url = base + (url.startsWith("/") ? url.substring(1) : url);
		}
		this.method = method;
		this.request = request;
		this.responseClass = responseClass;
		this.listener = listener;
	}

	/**
	 * Appends an already encoded query string starting with "?".
	 */
	public void setParams(String queryString) {
		params = queryString;
	}

	/**
	 * Hands the body back as a String instead of parsing it.
	 */
	public void setZoom() {
		rawResponse = true;
	}

	@Override
	protected Object doInBackground(Void... nothing) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url + params).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestProperty("Accept", "application/json");
			if ("POST".equals(method) || "PUT".equals(method)) {
				// A null request still sends an explicit empty body (Content-Length: 0).
				byte[] body = request != null ? GSON.toJson(request).getBytes(CHARSET) : new byte[0];
				connection.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}

			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				return fail("The server returned an error (HTTP " + status + ").");
			}
			String body = read(connection.getInputStream());
			if (body.trim().length() == 0) {
				return fail("The server returned no data.");
			}
			if (rawResponse) {
				return body;
			}
			Object response = GSON.fromJson(body, responseClass);
			if (response == null) {
				return fail("The server returned no data.");
			}
			return response;
		} catch (RuntimeException e) {
			// Gson's JsonParseException and anything else thrown while turning the body into a bean.
			Log.w(TAG, "Unreadable response from " + url, e);
			return fail("The server's response could not be read.");
		} catch (IOException e) {
			Log.w(TAG, "Request to " + url + " failed", e);
			return fail("Unable to reach the server. Please check your connection and try again.");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private Object fail(String reason) {
		failure = reason;
		return null;
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toString(CHARSET);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(Object response) {
		if (failure != null) {
			listener.failureResponse(failure);
		} else {
			listener.successResponse(response);
		}
	}
}
