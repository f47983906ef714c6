/*
 * Gson fills it from the spin reply: Code selects the outcome, and WinCode is shown and emailed.
 */
package com.telrira.kinoapisha.lattery;

public class ResultJson {

	public String WinCode;
	public String Code;

}
