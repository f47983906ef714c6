package com.telrira.kinoapisha.facebook;

import android.util.Log;

/**
 * Sign-in outcomes are only logged here, under this class's name.
 */
public class SessionEvents {

	private static final String TAG = SessionEvents.class.getSimpleName();

	/**
	 * Reports a failed or cancelled sign-in.
	 */
	public static void onLoginError(String error) {
		Log.e(TAG, "Facebook login failed: " + error);
	}
}
