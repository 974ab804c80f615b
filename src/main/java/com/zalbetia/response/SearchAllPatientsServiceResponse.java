package com.zalbetia.response;

import com.zalbetia.model.Patient;

import java.util.ArrayList;

/**
 * A provider's patients and whether patient alerts are on for the device.
 */
public class SearchAllPatientsServiceResponse extends ServiceResponse {
	boolean alertStatus;
	ArrayList<Patient> patients;

	public boolean isAlertStatus() {
		return alertStatus;
	}

	public ArrayList<Patient> getPatients() {
		return patients;
	}
}
