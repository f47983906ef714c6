/*
 * Holds two public string fields, U_K and Code, with no behavior.
 */
package com.telrira.kinoapisha.fragmentcomponents;

public class ApishaBookingJsonDeserialize {
	public String U_K;
	public String Code;

}
