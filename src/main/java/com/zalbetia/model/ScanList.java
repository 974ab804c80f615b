package com.zalbetia.model;

import java.io.Serializable;

/**
 * One scanned wristband (FIN) with its last update time (UTC) and its processing status.
 */
public class ScanList implements Serializable {
	String fin;
	String lastUpdatedTime;
	String status;

	public String getFin() {
		return fin;
	}

	public String getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public String getStatus() {
		return status;
	}
}
