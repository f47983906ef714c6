/*
 * Plain data holder for one movie: string fields with one getter and setter each, plus a list of
 * CinemaModel objects that links the movie to cinemas and, through them, to CinemaInfoModel time
 * entries. Values are stored and returned exactly as given, with no parsing or checks. Every
 * field, including the cinema list, stays null until its setter is called.
 */
package com.telrira.kinoapisha.jsonmodel;

import java.util.ArrayList;

public class MovieModel {
	/**
	 * Fields are package-private, so other classes in this package can read and write them
	 * directly as well as through the accessors.
	 */
	String posterId;
	String title;
	String description;
	String category;
	String director;
	String written;
	String stars;
	String gorgiaTime;
	String youtube;
	String worldTime;
	String iP5;
	String ip4B;
	String iP5B;
	String iP4;
	String smallImage;
	String movieFbId;
	String imDb;

	public String getPosterId() {
		return posterId;
	}

	public void setPosterId(String posterId) {
		this.posterId = posterId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getWritten() {
		return written;
	}

	public void setWritten(String written) {
		this.written = written;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getGorgiaTime() {
		return gorgiaTime;
	}

	public void setGorgiaTime(String gorgiaTime) {
		this.gorgiaTime = gorgiaTime;
	}

	public String getWorldTime() {
		return worldTime;
	}

	public void setWorldTime(String worldTime) {
		this.worldTime = worldTime;
	}

	public String getiP5() {
		return iP5;
	}

	public void setiP5(String iP5) {
		this.iP5 = iP5;
	}

	public String getiP5B() {
		return iP5B;
	}

	public void setiP5B(String iP5B) {
		this.iP5B = iP5B;
	}

	public String getiP4() {
		return iP4;
	}

	public void setiP4(String iP4) {
		this.iP4 = iP4;
	}

	public String getIp4B() {
		return ip4B;
	}

	public void setIp4B(String ip4b) {
		this.ip4B = ip4b;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getYoutube() {
		return youtube;
	}

	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}

	public String getMovieFbId() {
		return movieFbId;
	}

	public void setMovieFbId(String movieFbId) {
		this.movieFbId = movieFbId;
	}

	public String getImDb() {
		return imDb;
	}

	public void setImDb(String imDb) {
		this.imDb = imDb;
	}

	/**
	 * The cinema list is held by reference: setCinema stores the caller's list and getCinema hands
	 * back that same object, so a change made by either side is seen by the other.
	 */
	ArrayList<CinemaModel> cinemas;

	public ArrayList<CinemaModel> getCinema() {
		return cinemas;
	}

	public void setCinema(ArrayList<CinemaModel> cinema) {
		this.cinemas = cinema;
	}

}
