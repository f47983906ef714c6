/*
 * Robolectric tests of the lottery. grantLocation gives location permission before each test,
 * locate sets a GPS fix, and spin signs in, opens the lottery fragment and starts the wheel. The
 * tests share the server's state for the day: the a_ test wins, the b_ test loses and is refused,
 * the c_ test checks the three conditions for entering, and the d_ test recreates the activity
 * while the wheel turns.
 */
package com.telrira.kinoapisha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telrira.kinoapisha.lattery.MainLattery;

import java.time.Duration;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** In name order: the stub server's first play of the day wins, every later one loses. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LotteryTest {

	/**
	 * The two refusal texts differ only by the space after the comma: the lottery control in the
	 * menu gives this one, the start button gives ALREADY_SPUN.
	 */
	private static final String ALREADY_PLAYED = "თქვენ უკვე მიიღეთ მონაწილეობა გათამაშებაში, სცადეთ ხვალ!";
	private static final String ALREADY_SPUN = "თქვენ უკვე მიიღეთ მონაწილეობა გათამაშებაში,სცადეთ ხვალ!";
	/**
	 * Set in grantLocation before each test; locate changes only this manager's shadow.
	 */
	private LocationManager locations;

	@Before
	public void grantLocation() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The network provider is always off, so the GPS fix is the only location; enabled false is
	 * what makes the c_ test get the GPS settings dialog.
	 */
	private void locate(boolean enabled, double latitude, double longitude) {
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Signed in at რუსთაველი, taps the lottery control and spins; returns the result's text. */
	private static String spin(MainmoviesActivity main) {
		App.signIn(main);
		main.findViewById(R.id.lattery).performClick();
		// Waits first for the fragment by its tag, then for its start button, because the button
		// exists only once the fragment's view is built.
		App.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainLattery.TAG) != null);
		App.waitFor(() -> main.findViewById(R.id.getstart) != null);
		main.findViewById(R.id.getstart).performClick();
		View result = main.findViewById(R.id.latteryresult);
		// The result view turns visible only when the spin is over, so its text is read after
		// that.
		App.waitFor(() -> result.getVisibility() == View.VISIBLE);
		return ((TextView) result).getText().toString();
	}

	@Test
	public void a_spinWinsAPrizeWhoseCodeGoesByMail() throws Exception {
		MainmoviesActivity main = App.start();
		locate(true, 41.696767, 44.799815);
		String result = spin(main);
		// The code is six digits, as the server draws it from 100000 to 999999; the double space
		// before Email-ზე must match as well.
		assertTrue(result, result.matches("გილოცავთ,თქვენ მოიგეთ პრიზი!პრიზის კოდია\\d{6}დაიხამხოვრეთ ან გაიგზავნეთ  Email-ზე"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.latteryinputvalue).getVisibility());
		App.sendCodeByMail(main, R.id.latteryinputvalue, R.id.sendlateryemail, "Please Insert Your E-mail");
	}

	@Test
	public void b_laterSpinLosesAndASecondPlayIsRefused() throws Exception {
		MainmoviesActivity main = App.start();
		// A different fix from the a_ test; the day's win is already taken, so this spin must draw
		// the losing text and keep the e-mail field hidden.
		locate(true, 41.708354, 44.785386);
		assertEquals("სამწუხაროთ დღეს არ გაგიმართლათ.ცადეთ ხვალ", spin(main));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.latteryinputvalue).getVisibility());

		// back on the lottery screen, each spin is refused, also after the message is closed with Back
		MainScreenTest.chooseMenuRow(main, 1);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Two rounds show that a refused spin can be tried again and is refused again.
		for (int i = 0; i < 2; i++) {
			App.waitFor(() -> main.findViewById(R.id.getstart) != null);
			main.findViewById(R.id.getstart).performClick();
			// Waits both for a dialog to be showing and for its text, then cancels it so the next
			// round starts clean.
			App.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ALREADY_SPUN.equals(App.dialogText()));
			ShadowDialog.getLatestDialog().cancel();
		}

		MainScreenTest.chooseMenuRow(main, 0);
		// From the schedule, the menu's lottery control is refused before the lottery screen
		// opens, with the other text.
		main.findViewById(R.id.lattery).performClick();
		App.waitFor(() -> ALREADY_PLAYED.equals(App.dialogText()));
	}

	@Test
	public void c_lotteryNeedsSessionLocationAndCinema() throws Exception {
		MainmoviesActivity main = App.start();
		locate(true, 41.696767, 44.799815);
		main.findViewById(R.id.lattery).performClick();
		// With no sign-in, the sign-in message comes before any check on location.
		assertEquals("გაიარეთ ავტორიზაცია", App.dialogText());

		App.signIn(main);
		locate(false, 41.696767, 44.799815);
		main.findViewById(R.id.lattery).performClick();
		// Signed in but with GPS off, the GPS settings alert comes next.
		assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// GPS on but at a fix away from the ones the other tests use, so the message asks the user
		// to come to a cinema.
		locate(true, 41.7, 44.81);
		main.findViewById(R.id.lattery).performClick();
		assertEquals("ლატარიაში მონაწილეობის მისაღებად,გთხოვთ მიბრძანდედ ჩვენს კინოთეატრებში", App.dialogText());
	}

	@Test
	public void d_turningThePhoneWhileTheWheelSpinsKeepsTheAppRunning() throws Exception {
		MainmoviesActivity main = App.start();
		locate(true, 41.696767, 44.799815);
		App.signIn(main);
		main.findViewById(R.id.lattery).performClick();
		App.waitFor(() -> main.findViewById(R.id.getstart) != null);
		View wheel = main.findViewById(R.id.circlelayout);
		main.findViewById(R.id.getstart).performClick();
		// A rotation above 0 means the wheel is already turning when the activity is recreated.
		App.waitFor(() -> wheel.getRotation() > 0);
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions thrown on any thread are kept rather than crashing, and the old handler is
		// put back in finally so later tests keep it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			main.recreate();
			// Runs 300 ms of main-looper time for the animation, and the real sleep gives
			// background threads the same time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Thread.sleep(300);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertNull(crash[0]);
	}
}
