/*
 * Robolectric tests of a film's detail screen and its showtimes list, and of MoviesRolls' date
 * helpers. openFilm starts the app, clicks a gallery position and idles, so the details fragment
 * is in content_frame. Clicking resultshowtimes and idling again fills the hall list, which rows
 * reads through its adapter. The expected rows trace how each cinema's date span becomes one row
 * per day.
 */
package com.telrira.kinoapisha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrira.kinoapisha.fragmentcomponents.MainmoviesList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowtimesTest {

	private static MainmoviesActivity openFilm(int position) throws Exception {
		MainmoviesActivity main = App.start();
		// A null view is enough for the click; what the list reacts to is the position.
		MainmoviesList.main_listview.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String text(MainmoviesActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static Fragment shown(MainmoviesActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void tappingAFilmShowsItsDetails() throws Exception {
		MainmoviesActivity main = openFilm(1);
		// Compared by simple name, as the class is not imported here.
		assertEquals("MoviewListResult", shown(main).getClass().getSimpleName());
		assertEquals("Night Harbour", text(main, R.id.resulttitle));
		assertEquals("Genre: Thriller", text(main, R.id.resultcategory));
		assertEquals("Writer: Tamar Janelidze", text(main, R.id.resultwriter));
		assertEquals("Stars: Davit Abashidze", text(main, R.id.resultstars));
		assertEquals("Georgia: 21:30", text(main, R.id.resultgeotime));
		assertEquals("World: 17:30", text(main, R.id.resultworldtime));
		assertEquals("A harbour pilot finds a ship that is not on any list.", text(main, R.id.resultdescraption));
		assertEquals("IMDb 6.8", text(main, R.id.resultimdb));
	}

	@Test
	public void showtimesListEachDayWithHallAndTimes() throws Exception {
		MainmoviesActivity main = openFilm(0);
		main.findViewById(R.id.resultshowtimes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The Long Road", text(main, R.id.movies_title1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imdbreting1).getVisibility());
		// რუსთაველი 03/01 to 03/03, then the one-day span of ამირანი, 03/02 to 03/03
		assertEquals(Arrays.asList("1 Mar | დარბაზი 1 | 12:00\n15:00", "2 Mar | დარბაზი 1 | 12:00\n15:00",
				"3 Mar | დარბაზი 1 | 12:00\n15:00", "2 Mar | დარბაზი 2 | 18:00", "3 Mar | დარბაზი 2 | 18:00"), rows(main));
	}

	/**
	 * Builds each row with getView and no recycled view, so rows off screen are read too; day,
	 * hall and times are joined by " | ", and times keep their newlines.
	 */
	private static List<String> rows(MainmoviesActivity main) {
		ListView rows = (ListView) main.findViewById(R.id.holllistview);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			shown.add(((TextView) row.findViewById(R.id.adapter_day)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.adapter_holl)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.adapter_time)).getText());
		}
		return shown;
	}

	@Test
	public void showtimesCountTheDaysOnTheShowingsOwnCalendar() throws Exception {
		// 02/27 to 03/01/2028 must give four rows with 29 Feb; counted on a non-leap year such as
		// 2015 it would give three.
		MainmoviesActivity main = openFilm(2);
		main.findViewById(R.id.resultshowtimes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// after 03/10 to 03/12/2015, აპოლო ბათუმი's showing 02/27 to 03/01/2028 runs across a leap day
		assertEquals(Arrays.asList("10 Mar | დარბაზი 2 | 11:00\n14:00\n17:00", "11 Mar | დარბაზი 2 | 11:00\n14:00\n17:00",
				"12 Mar | დარბაზი 2 | 11:00\n14:00\n17:00", "27 Feb | დარბაზი 1 | 20:00", "28 Feb | დარბაზი 1 | 20:00",
				"29 Feb | დარბაზი 1 | 20:00", "1 Mar | დარბაზი 1 | 20:00"), rows(main));
	}

	@Test
	public void filmRatedZeroHidesTheRating() throws Exception {
		MainmoviesActivity main = openFilm(2);
		main.findViewById(R.id.resultshowtimes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A rating of 0 hides both the number and its picture, while the rated film in the test
		// above shows the number.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imdbreting1).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imdbreting1imageview).getVisibility());
	}

	@Test
	public void trailerOpensTheTrailer() throws Exception {
		MainmoviesActivity main = openFilm(3);
		main.findViewById(R.id.resulttrailer).performClick();
		App.assertOpened(main, "https://www.youtube.com/watch?v=echo");
	}

	@Test
	public void moviesRollsRules() throws Exception {
		// MM/dd/yyyy becomes the day without a leading zero and the short month; text that doesn't
		// parse comes back unchanged.
		assertEquals("5 Mar", MoviesRolls.dateFormatter("03/05/2015"));
		assertEquals("not a date", MoviesRolls.dateFormatter("not a date"));

		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		MoviesRolls rolls = new MoviesRolls();
		assertEquals("3", rolls.getDateDiffString(df.parse("03/01/2015"), df.parse("03/04/2015")));
		// 03/01 to 03/04 is 3 days in either order, so the difference is taken without sign.
		assertEquals("3", rolls.getDateDiffString(df.parse("03/04/2015"), df.parse("03/01/2015")));
	}
}
