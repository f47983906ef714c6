/*
 * A stand-in for the Facebook Android SDK's AsyncFacebookRunner: Facebook's Graph API is not
 * rebuilt here. A request (the app asks only for "me") answers the stand-in account off the main
 * thread.
 */
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				// The graph path is ignored: every valid session gets the same fixed account,
				// unlike the SDK, which queries the Graph API.
				if (!facebook.isSessionValid())
					listener.onFacebookError(new FacebookError("No valid session"), null);
				else
					listener.onComplete("{\"id\":\"100001\",\"name\":\"Stand-in%20User\"}", null);
			}
		}.start();
	}
}
