/*
 * Reply for both barcode requests in BarcodeScanProxy, but only the scan/display reply has its
 * list passed on to the listener.
 */
package com.zalbetia.response;

import com.zalbetia.model.ScanList;

import java.util.List;

public class BarcodeScanListServiceResponse extends ServiceResponse {
	public List<ScanList> getScanResults() {
		return scan_results;
	}

	public void setScanResults(List<ScanList> scan_results) {
		this.scan_results = scan_results;
	}

	List<ScanList> scan_results;

}
