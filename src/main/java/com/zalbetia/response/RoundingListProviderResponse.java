package com.zalbetia.response;

import com.zalbetia.model.Clinic;
import com.zalbetia.model.Provider;
import com.zalbetia.model.RoundingListSettings;

import java.util.ArrayList;

/**
 * The attendings to choose from, the saved rounding-list settings and their clinics.
 */
public class RoundingListProviderResponse extends ServiceResponse {
	ArrayList<Provider> providers;
	RoundingListSettings settingDetails;
	ArrayList<Clinic> clinics;

	public ArrayList<Provider> getProviders() {
		return providers;
	}

	public RoundingListSettings getSettingDetails() {
		return settingDetails;
	}

	public ArrayList<Clinic> getClinics() {
		return clinics;
	}
}
