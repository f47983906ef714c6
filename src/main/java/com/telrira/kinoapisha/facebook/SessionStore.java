/*
 * Writes a Facebook session's access token and expiry time to a private preferences file, and
 * restore reads them back into a session. This lets a sign-in outlive the process.
 */
package com.telrira.kinoapisha.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Keeps the Facebook session's token and expiry in SharedPreferences between starts.
 */
public class SessionStore {

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-session";

	public static void save(Facebook session, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, session.getAccessToken());
		editor.putLong(EXPIRES, session.getAccessExpires());
		// commit writes to storage synchronously, so the values are stored by the time save
		// returns.
		editor.commit();
	}

	public static void restore(Facebook session, Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		session.setAccessToken(savedSession.getString(TOKEN, null));
		// With nothing saved, the session receives a null token and an expiry of 0.
		session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
	}
}
