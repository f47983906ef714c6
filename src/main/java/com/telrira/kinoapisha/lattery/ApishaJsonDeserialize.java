/*
 * Public fields for a token, cinema name, time, poster id and count; no methods.
 */
package com.telrira.kinoapisha.lattery;

public class ApishaJsonDeserialize {
	public String Access_Token;
	public String CinemaName;
	public String time;
	public int Poster_id;
	public int Count;
}
