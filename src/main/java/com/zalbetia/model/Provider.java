/*
 * Holds one provider's id, npi, names, group, department, image url and lists of specialties,
 * affiliations, boards, insurances and locations, with setters only for the npi and the three name
 * parts.
 */
package com.zalbetia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A provider (doctor) as the backend sends it, in lists, in a provider's details and after login.
 */
public class Provider implements Serializable {
	/**
	 * No constructor or initializer sets these fields, so any value not given from outside stays
	 * at its default, and an unset list is null, so callers must check before iterating.
	 */
	long id;
	String npi;
	String firstName;
	String middleName;
	String lastName;
	String groupName;
	String department;
	String imageUrl;
	ArrayList<Specialty> specialties;
	ArrayList<Affiliation> affiliations;
	ArrayList<Board> boards;
	ArrayList<Insurance> insurances;
	ArrayList<Location> locations;

	public long getId() {
		return id;
	}

	public String getNpi() {
		return npi;
	}

	public void setNpi(String npi) {
		this.npi = npi;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getDepartment() {
		return department;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller's changes to it show in this
	 * provider.
	 */
	public ArrayList<Specialty> getSpecialties() {
		return specialties;
	}

	public ArrayList<Affiliation> getAffiliations() {
		return affiliations;
	}

	public ArrayList<Board> getBoards() {
		return boards;
	}

	public ArrayList<Insurance> getInsurances() {
		return insurances;
	}

	public ArrayList<Location> getLocations() {
		return locations;
	}
}
