/*
 * Serializable bean pairing a message code string with an int read state. Its four constructors
 * let callers set neither value, only one, or both.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;

public class MessageCode implements Serializable {

	/**
	 * Leaves messageCode null and readState 0, the Java field defaults.
	 */
	public MessageCode() {
		
	}	
	public MessageCode(int readState) {
		this.readState = readState;
	}
	public MessageCode(String message_id,int isread) {
		messageCode = message_id;
		readState = isread;
	}
	public MessageCode(String id) {
		messageCode = id;
	}
	public String messageCode;
	public int readState;
	
	public String getMessageCode() {
		return messageCode;
	}
	public int getReadState() {
		return readState;
	}
	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}
	
	public void setState(int readState) {
		this.readState = readState;
	}

	public static final long serialVersionUID = 3966672130403007778L;
}
