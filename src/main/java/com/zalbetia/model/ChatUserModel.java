package com.zalbetia.model;

import java.io.Serializable;

/**
 * A chat contact from the roster: display name and user JID.
 */
public class ChatUserModel implements Serializable {
	String name;
	String user;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
