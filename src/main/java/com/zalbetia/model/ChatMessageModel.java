/*
 * Serializable chat message record holding the text, the other party, a direction flag and a time
 * kept as a string of milliseconds. equals and hashCode both use all four fields with null-safe
 * checks. So two messages with the same text, partner, time and direction count as the same entry
 * in sets and maps.
 */
package com.zalbetia.model;

import java.io.Serializable;
import java.util.Objects;

public class ChatMessageModel implements Serializable{
	
	private static final long serialVersionUID = 5661179651525501474L;
	private String message;
	 private String chatWith;
	 private boolean isIncomingMessage;
	 
	 /**
	  * The time is stored as a String and exposed through getTime and setTime, not as a number.
	  */
	 private String timeInMillisec; 

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getChatWith() {
		return chatWith;
	}
	public void setChatWith(String chatWith) {
		this.chatWith = chatWith;
	}
	public String getTime() {
		return timeInMillisec;
	}
	public void setTime(String time) {
		this.timeInMillisec = time;
	}
	public boolean isIncomingMessage() {
		return isIncomingMessage;
	}
	public void setIncomingMessage(boolean isIncomingMessage) {
		this.isIncomingMessage = isIncomingMessage;
	}
	
	  @Override
	    public int hashCode(){
	        // Null fields add 0 through Objects.hashCode, and the boxed boolean adds 1231 for true
	        // or 1237 for false. The message is added before any multiplication by 37.
	        int hash = 111;
	        hash = hash + Objects.hashCode(this.message);
	        hash = 37 * hash + Objects.hashCode(this.chatWith);
	        hash = 37 * hash + Objects.hashCode(this.timeInMillisec);
	        hash = 37 * hash + Objects.hashCode(this.isIncomingMessage);
	        return hash;
	    }
	    
	    @Override
	    public boolean equals(Object obj){
	        // Comparing getClass means an instance of a subclass never equals a plain
	        // ChatMessageModel.
	        if (obj == null || this.getClass() != obj.getClass()){
	            return  false;
	        }
	            
	        else{
	        	ChatMessageModel otherObj = (ChatMessageModel) obj;
	            
	            if(!Objects.equals(this.message, otherObj.message)
	            		|| !Objects.equals(this.chatWith, otherObj.chatWith)
	            		|| !Objects.equals(this.timeInMillisec, otherObj.timeInMillisec)
	            		|| !Objects.equals(this.isIncomingMessage, otherObj.isIncomingMessage)
	            		){
	                return false;                 
	            }                        
	            return true;
	        }
	    }
	

}
