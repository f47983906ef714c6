/*
 * Adds getter and setter pairs under the schedule JSON's names, each forwarding to one of
 * MovieModel's own accessors. This way, a value set under either name is read through the same
 * MovieModel property.
 */
package com.telrira.kinoapisha.serverside;

import com.telrira.kinoapisha.jsonmodel.MovieModel;

/**
 * One film of the schedule: MovieModel under the names that the server's JSON gives.
 */
public class ServerItems extends MovieModel {

	/**
	 * The poster address that the gallery and detail screens load.
	 */
	public String getImage() {
		return getSmallImage();
	}

	public void setImage(String image) {
		setSmallImage(image);
	}

	/**
	 * Forwards to MovieModel's Ip4B accessor.
	 */
	public String getBlurimage() {
		return getIp4B();
	}

	public void setBlurimage(String blurimage) {
		setIp4B(blurimage);
	}

	public String getDescraption() {
		return getDescription();
	}

	public void setDescraption(String descraption) {
		setDescription(descraption);
	}

	public String getImdb() {
		return getImDb();
	}

	public void setImdb(String imdb) {
		setImDb(imdb);
	}

	/**
	 * Forwards to MovieModel's GorgiaTime accessor.
	 */
	public String getGeorgia_time() {
		return getGorgiaTime();
	}

	public void setGeorgia_time(String georgia_time) {
		setGorgiaTime(georgia_time);
	}

	/**
	 * Forwards to MovieModel's WorldTime accessor.
	 */
	public String getWold_time() {
		return getWorldTime();
	}

	public void setWold_time(String wold_time) {
		setWorldTime(wold_time);
	}
}
