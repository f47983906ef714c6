/*
 * Pairs a cinema name with its list of CinemaInfoModel time entries; that public list stays null
 * until setCinemTimeInfo assigns it.
 */
package com.telrira.kinoapisha.jsonmodel;

import java.util.ArrayList;

public class CinemaModel {

	String CinemaName;
	public ArrayList<CinemaInfoModel> cinemTimeInfo;

	public String getName() {
		return CinemaName;
	}

	public void setName(String name) {
		this.CinemaName = name;
	}

	public ArrayList<CinemaInfoModel> getCinemTimeInfo() {
		return cinemTimeInfo;
	}

	public void setCinemTimeInfo(ArrayList<CinemaInfoModel> cinemTimeInfo) {
		this.cinemTimeInfo = cinemTimeInfo;
	}

}
