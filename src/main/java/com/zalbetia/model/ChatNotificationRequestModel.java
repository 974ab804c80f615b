/*
 * Plain holder pairing a receiver id and an app id, both strings, with getters and setters.
 */
package com.zalbetia.model;

public class ChatNotificationRequestModel {
	
	private String receiverid;
	private String appid;
	
	public String getReceiverid() {
		return receiverid;
	}
	public void setReceiverid(String receiverid) {
		this.receiverid = receiverid;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	
	

}
