package com.telrira.kinoapisha.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Utils {

	/**
	 * The body of an HTTP GET of the address, or null when the request fails.
	 */
	public static String getJSONString(String url) {
		try {
			// Blocks, so it must run off the main thread. A body of any status is returned; only
			// an I/O failure gives null.
			HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
