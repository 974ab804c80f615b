/*
 * Serializable holder for one affiliation string, read and written through a getter and setter.
 */
package com.zalbetia.model;

import java.io.Serializable;

public class Affiliation implements Serializable{
	String affiliation; 
	
	public String getAffiliation() {
		return affiliation;
	}

	public void setAffiliation(String affiliation) {
		this.affiliation = affiliation;
	}

}
