/*
 * Answer listing all specialties; Gson fills the list, which stays null when the body lacks the
 * key.
 */
package com.zalbetia.response;

import com.zalbetia.model.Specialty;

import java.util.ArrayList;

/**
 * All specialties for the specialty directory.
 */
public class SearchAllSpecialitiesServiceResponse extends ServiceResponse {
	ArrayList<Specialty> specialities;

	public ArrayList<Specialty> getSpecialities() {
		return specialities;
	}
}
