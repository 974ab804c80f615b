/*
 * Serializable holder for one degree string, with a getter and setter.
 */
package com.zalbetia.model;

import java.io.Serializable;

public class Education implements Serializable{
	String degree; 
	
	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}
}
