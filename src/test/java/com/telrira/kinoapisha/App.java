package com.telrira.kinoapisha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.telrira.kinoapisha.fragmentcomponents.MainmoviesList;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as Android does: from the launcher activity that the manifest declares, the main
 * looper run until the stub server's answers have arrived.
 */
public final class App {

	private App() {
	}

	/** Starts the app in a fresh process state and returns the main screen with its schedule. */
	public static MainmoviesActivity start() throws Exception {
		MainmoviesActivity main = launch();
		waitFor(() -> MainmoviesList.arrayOfList != null && MainmoviesList.main_listview.getCount() > 0);
		return main;
	}

	/** Starts the app in a fresh process state and returns the main screen as it opens. */
	public static MainmoviesActivity launch() throws Exception {
		// These statics outlive a test within the JVM, so they are reset; the schedule wait relies
		// on arrayOfList starting null.
		MainmoviesActivity.mFacebook = new Facebook(MainmoviesActivity.APP_ID);
		MainmoviesList.mPosition = 0;
		MainmoviesList.arrayOfList = null;
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is taken from the manifest, so this follows whichever activity it declares.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// The splash starts the main screen only after its download ends, so the looper runs until
		// that start is queued.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(MainmoviesActivity.class, next).setup().get();
	}

	/** Runs the main looper, its clock going on, until the condition holds, for twenty seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		// Real time and looper time both advance: downloads run on real threads, while their
		// results need the main looper.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Checked once more after the loop, so a condition met right at the deadline still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Signs in with the side menu's picture and waits for the account's name. */
	public static void signIn(MainmoviesActivity main) {
		main.findViewById(R.id.facebookimg).performClick();
		waitFor(() -> MainmoviesActivity.fb_name.getText().length() > 0);
	}

	/**
	 * Sends a code by e-mail from a result screen: an empty address and a malformed one each get
	 * their message, a good one reaches the server and says "Done".
	 */
	public static void sendCodeByMail(Activity screen, int input, int send, String emptyMessage) {
		EditText mail = (EditText) screen.findViewById(input);
		screen.findViewById(send).performClick();
		assertEquals(emptyMessage, dialogText());
		// No dot after the @, so the screen refuses it as malformed.
		mail.setText("someone@example");
		screen.findViewById(send).performClick();
		assertEquals("Incorect Email Address", dialogText());
		mail.setText("someone@example.com");
		screen.findViewById(send).performClick();
		waitFor(() -> "Done".equals(dialogText()));
	}

	/** Asserts that the screen has just opened the address in a viewer. */
	public static void assertOpened(Activity screen, String address) {
		// getNextStartedActivity takes the intent off the queue, so each call checks the next one.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(address, intent.getDataString());
	}

	/** The message of the newest custom dialog. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Dialogs without a gotoauto view give null.
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.gotoauto);
		return message == null ? null : message.getText().toString();
	}
}
