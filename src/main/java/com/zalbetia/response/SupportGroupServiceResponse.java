package com.zalbetia.response;

import com.zalbetia.model.SupportGroup;

import java.util.ArrayList;

/**
 * Service reply holding a list of support groups on top of ServiceResponse; the setter keeps the
 * given list object, so later changes to it show through.
 */
public class SupportGroupServiceResponse extends ServiceResponse {
	ArrayList<SupportGroup> supports;

	public ArrayList<SupportGroup> getSupports() {
		return supports;
	}

	public void setSupports(ArrayList<SupportGroup> supports) {
		this.supports = supports;
	}
}
