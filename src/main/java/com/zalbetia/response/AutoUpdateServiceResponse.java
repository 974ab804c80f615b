/*
 * Reply from common/checkversion, adding one boolean version flag to ServiceResponse; the flag is
 * false until set.
 */
package com.zalbetia.response;

public class AutoUpdateServiceResponse extends ServiceResponse {
	boolean versionStatus;

	public boolean isVersionStatus() {
		return versionStatus;
	}

	public void setVersionStatus(boolean versionStatus) {
		this.versionStatus = versionStatus;
	}
}
