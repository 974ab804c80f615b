package com.zalbetia.response;

import com.zalbetia.model.Clinic;

import java.util.ArrayList;

/**
 * The clinics of an attending for a patient type.
 */
public class ClinicServiceResponse extends ServiceResponse {
	ArrayList<Clinic> clinics;

	public ArrayList<Clinic> getClinics() {
		return clinics;
	}
}
