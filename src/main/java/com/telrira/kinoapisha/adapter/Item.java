/*
 * Holds one data item: a number and a name, each with its own getter and setter, plus an image
 * string that getImg returns whatever its index.
 */
package com.telrira.kinoapisha.adapter;

/**
 * This is just a representation for our data items.
 */
public class Item {

	private String number;

	private String us_name;
	private String Img;
	public Item() {
		super();
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
	
	public void setUs_name(String us_name) {
		this.us_name = us_name;
	}
	
	public String getUs_name() {
		return us_name;
	}
	
	public String getImg(int index) {
		  return Img;
		 }

}
