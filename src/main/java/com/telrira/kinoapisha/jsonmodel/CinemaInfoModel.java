/*
 * Holds one time entry of a cinema: a single hole and time string plus three lists of start times,
 * start formats and end formats. The list set methods append one value per call instead of
 * replacing, so repeated calls build each list in call order.
 */
package com.telrira.kinoapisha.jsonmodel;

import java.util.ArrayList;

public class CinemaInfoModel {

	String hole;
	String time;
	/**
	 * The lists start empty and are never reassigned, so each getter returns the same live list
	 * that its set method appends to.
	 */
	ArrayList<String> startTimes = new ArrayList<String>();
	ArrayList<String> StartTimeFormat = new ArrayList<String>();
	ArrayList<String> EndTimeFormat = new ArrayList<String>();

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHole() {
		return hole;
	}

	public void setHole(String hole) {
		this.hole = hole;
	}

	public ArrayList<String> getStartTimePeriod() {
		return startTimes;
	}

	public ArrayList<String> GetTime() {
		return null;
	}

	public void setStartTimePeriod(String Time) {
		this.startTimes.add(Time);
	}

	public ArrayList<String> getTimeformat() {
		return StartTimeFormat;
	}

	public void setTimeformat(String Time) {
		this.StartTimeFormat.add(Time);
	}

	public ArrayList<String> getEndTimeFormat() {
		return EndTimeFormat;
	}

	public void setEndTimeFormat(String Time) {
		this.EndTimeFormat.add(Time);
	}

}
