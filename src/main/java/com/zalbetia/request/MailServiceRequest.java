/*
 * Plain holder for a mail type and a mail body; neither is checked or defaulted, so both start as
 * null.
 */
package com.zalbetia.request;

public class MailServiceRequest {
	String mailtype;
	String mailbody;
	
	public String getMailtype() {
		return mailtype;
	}
	public void setMailtype(String mailtype) {
		this.mailtype = mailtype;
	}
	public String getMailbody() {
		return mailbody;
	}
	public void setMailbody(String mailbody) {
		this.mailbody = mailbody;
	}
}
