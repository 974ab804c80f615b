/*
 * Serializable holder for one board string, with a plain getter and setter.
 */
package com.zalbetia.model;

import java.io.Serializable;

public class Board implements Serializable{
	String board; 
	
	public String getBoard() {
		return board;
	}

	public void setBoard(String board) {
		this.board = board;
	}	
	
}
