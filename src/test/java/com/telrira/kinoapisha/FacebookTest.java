/*
 * Robolectric tests that sign in through Facebook from the menu picture and from the schedule's
 * button, then check that the name reaches the screen and the shared preferences. Each test gets
 * its activity from App.start, and a third test signs in and then takes a second activity from
 * App.launch, which must already show the name. assertSignedIn is shared by all three.
 */
package com.telrira.kinoapisha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	/**
	 * Polls rather than asserting at once, since the name and the saved id show up some time after
	 * the click; the name view is read through a static field of the activity.
	 */
	private static void assertSignedIn(MainmoviesActivity main) {
		App.waitFor(() -> "Stand-in User".equals(MainmoviesActivity.fb_name.getText().toString()));
		SharedPreferences prefs = main.getSharedPreferences("MY_SHARED_PREF", 0);
		App.waitFor(() -> prefs.contains("fb_id"));
		assertEquals("Stand-in User", prefs.getString("fb_name", null));
		assertEquals("100001", prefs.getString("fb_id", null));
	}

	@Test
	public void signInFromTheMenuPicture() throws Exception {
		MainmoviesActivity main = App.start();
		// main_tmp_button slides the side menu open (see MainScreenTest), and the Facebook picture
		// is clicked from there.
		main.findViewById(R.id.main_tmp_button).performClick();
		main.findViewById(R.id.facebookimg).performClick();
		assertSignedIn(main);
	}

	@Test
	public void signInFromTheSchedule() throws Exception {
		MainmoviesActivity main = App.start();
		main.findViewById(R.id.facebook_btn).performClick();
		assertSignedIn(main);
	}

	@Test
	public void nextStartRestoresTheSession() throws Exception {
		MainmoviesActivity first = App.start();
		ImageView picture = (ImageView) first.findViewById(R.id.facebookimg);
		// Before signing in, the picture must come from the facebooklogin resource.
		assertEquals(R.drawable.facebooklogin, shadowOf(picture.getDrawable()).getCreatedFromResId());
		first.findViewById(R.id.facebook_btn).performClick();
		assertSignedIn(first);

		// The second activity gets no click, so the name it shows can only come from what the
		// first sign-in saved.
		MainmoviesActivity next = App.launch();
		assertEquals("Stand-in User", MainmoviesActivity.fb_name.getText().toString());
		// the login picture is the only bitmap it could show: Facebook's own picture is out of reach
		Drawable shown = ((ImageView) next.findViewById(R.id.facebookimg)).getDrawable();
		assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null);
	}
}
