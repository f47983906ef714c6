/*
 * Drives a booking through the whole app under Robolectric against the stub server. Each test
 * opens the booking screen from the side menu, signing in first if asked, and works the spinners,
 * count field and button as a user would. One test checks the result screen's fields and code, and
 * one mails the code. The last checks that a missing sign-in and a zero count each show only their
 * message and start no request.
 */
package com.telrira.kinoapisha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrira.kinoapisha.fragmentcomponents.ApishaBookingResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * Sign-in happens before the menu is used, so the session is already valid when the booking
	 * screen opens; row 2 of the menu leads to that screen.
	 */
	private static MainmoviesActivity openBooking(boolean signedIn) throws Exception {
		MainmoviesActivity main = App.start();
		if (signedIn)
			App.signIn(main);
		MainScreenTest.chooseMenuRow(main, 2);
		return main;
	}

	private static String text(MainmoviesActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static MainmoviesActivity bookTwoTickets() throws Exception {
		MainmoviesActivity main = openBooking(true);
		((Spinner) main.findViewById(R.id.bookingcinema)).setSelection(1);
		// Running the looper delivers the cinema selection to its listener, refilling days and
		// times before a day is chosen.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) main.findViewById(R.id.bookingday)).setSelection(1);
		((EditText) main.findViewById(R.id.bookingcount)).setText("2");
		main.findViewById(R.id.bookingbutton).performClick();
		// The result fragment appears only after the background post returns and its reply carries
		// code "200".
		App.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(ApishaBookingResultFragment.TAG) != null);
		// Lets the result fragment create its view before any of its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void bookingShowsTheResultWithTheServersCode() throws Exception {
		MainmoviesActivity main = bookTwoTickets();
		assertEquals("The Long Road", text(main, R.id.bookingresultmoviename));
		assertEquals("2", text(main, R.id.bookingresultTicket));
		// ამირანი shows it 03/02 to 03/03 at 18:00
		assertEquals("3 Mar", text(main, R.id.bookingresultdate));
		assertEquals("18:00", text(main, R.id.bookingresulttime));
		// The code is matched as any six digits inside the result sentence, since its value is not
		// known in advance.
		assertTrue(text(main, R.id.bookingresultInfo).matches(".*დაჯავშნის კოდია \\d{6} .*"));
	}

	@Test
	public void bookingCodeGoesByMail() throws Exception {
		App.sendCodeByMail(bookTwoTickets(), R.id.bookinmailinput, R.id.sendemailbooking, "Please Insert Email Address");
	}

	@Test
	public void bookingIsRefusedWithoutSessionOrTickets() throws Exception {
		MainmoviesActivity main = openBooking(false);
		// Counts the dialogs shown so far, so the assertion below counts only those the two clicks
		// produce.
		int shown = ShadowDialog.getShownDialogs().size();
		((EditText) main.findViewById(R.id.bookingcount)).setText("2");
		main.findViewById(R.id.bookingbutton).performClick();
		// The session is checked before the count, so even a valid count of 2 is refused here.
		assertEquals("გაიარეთ ავტორიზაცია", App.dialogText());

		App.signIn(main);
		((EditText) main.findViewById(R.id.bookingcount)).setText("0");
		main.findViewById(R.id.bookingbutton).performClick();
		assertEquals("Please Insert Number Of Tickets", App.dialogText());
		// two messages, and no progress dialog of a request
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
		// Running the looper would deliver any request's result, so no result fragment proves no
		// booking was sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.getSupportFragmentManager().findFragmentByTag(ApishaBookingResultFragment.TAG));
	}
}
