/*
 * Holds one static string shared across the whole process; nothing shown here assigns it.
 */
package com.telrira.kinoapisha;

public class Globalclass {

	public static String MovieServer;
}
