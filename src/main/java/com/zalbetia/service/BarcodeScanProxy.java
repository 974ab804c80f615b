/*
 * Makes two kinds of barcode calls, listing past scans via scan/display and submitting a scan via
 * scan/barcode, and both use this object as their response listener. The isFromScanResult flag,
 * set just before each request, decides how a success is routed: a list reply goes out with its
 * payload, while a scan submission only signals completion.
 */
package com.zalbetia.service;

import android.content.Context;

import com.zalbetia.listeners.BarcodeScanProxyListener;
import com.zalbetia.listeners.ServiceResponseListener;
import com.zalbetia.request.BarcodeScanListServiceRequest;
import com.zalbetia.response.BarcodeScanListServiceResponse;

public class BarcodeScanProxy implements ServiceResponseListener {

	private BarcodeScanProxyListener listener;
	Context context;
	/**
	 * One flag serves every request, so when calls overlap, each success is routed by whichever
	 * request started last.
	 */
	private boolean isFromScanResult;

	public BarcodeScanProxy(BarcodeScanProxyListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public void getListOfBarcodeScans(
			BarcodeScanListServiceRequest barcodeScanListServiceRequest) {
		isFromScanResult = false;
		new RestHelper(context, "scan/display", "POST",
				barcodeScanListServiceRequest,
				BarcodeScanListServiceResponse.class, this).execute();
	}

	public void sendBarcode(
			BarcodeScanListServiceRequest barcodeScanListServiceRequest) {
		isFromScanResult = true;
		new RestHelper(context, "scan/barcode", "POST",
				barcodeScanListServiceRequest,
				BarcodeScanListServiceResponse.class, this).execute();
	}

	@Override
	public void failureResponse(String reason) {
		// Both request kinds report failure through this one listener method, and the flag is left
		// as it was.
		listener.BarcodeScanListResponseFailure(reason);

	}

	@Override
	public void successResponse(Object response) {

		if (!isFromScanResult) {
			listener.BarcodeScanListProxyResponseSuccess((BarcodeScanListServiceResponse) response);
		} else {
			// Reset so a later success takes the list path unless a new sendBarcode sets it again.
			isFromScanResult = false;
			listener.BarcodeScanResponseSuccess();
		}

	}

}
