package com.zalbetia.listeners;

import com.zalbetia.response.ServiceResponse;

/**
 * Told by SaveRoundListSettingsServiceProxy how saving the settings went.
 */
public interface SaveRoundListSettingsListener {

	void SaveRoundListSettingsSuccess(ServiceResponse response);

	void SaveRoundListSettingsFailure(String reason);
}
