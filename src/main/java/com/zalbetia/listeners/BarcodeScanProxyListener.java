package com.zalbetia.listeners;

import com.zalbetia.response.BarcodeScanListServiceResponse;

/**
 * Told by BarcodeScanProxy about the scan list and about a sent barcode.
 */
public interface BarcodeScanProxyListener {

	void BarcodeScanListProxyResponseSuccess(BarcodeScanListServiceResponse response);

	void BarcodeScanListResponseFailure(String reason);

	void BarcodeScanResponseSuccess();
}
