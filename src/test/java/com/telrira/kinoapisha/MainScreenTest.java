/*
 * Robolectric tests of the main screen: the film gallery, the cinema filters, the side menu and
 * the screens it switches to, the About text, the logo link and starting without a network. The
 * helpers read the gallery through MainmoviesList's static list view and the menu rows by their
 * position in the menu ListView. chooseMenuRow opens the menu, clicks a row and idles the main
 * looper, and LotteryTest uses it too.
 */
package com.telrira.kinoapisha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrira.kinoapisha.fragmentcomponents.ApishaAbout;
import com.telrira.kinoapisha.fragmentcomponents.ApishaBooking;
import com.telrira.kinoapisha.fragmentcomponents.MainmoviesList;
import com.telrira.kinoapisha.serverside.ServerItems;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Reads each adapter position as a ServerItems item, so the list holds the current gallery's
	 * titles in order.
	 */
	private static List<String> galleryTitles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < MainmoviesList.main_listview.getCount(); i++)
			titles.add(((ServerItems) MainmoviesList.main_listview.getItemAtPosition(i)).getTitle());
		return titles;
	}

	/**
	 * getChildAt counts only the rows that have views, so position must name a row that is on
	 * screen; the three menu rows are.
	 */
	private static TextView menuRow(MainmoviesActivity main, int position) {
		return (TextView) ((ListView) main.findViewById(R.id.list)).getChildAt(position).findViewById(R.id.desc);
	}

	/**
	 * getCreatedFromResId gives the drawable resource the icon was made from, which is how the
	 * selected (_over) icon is told apart.
	 */
	private static int menuIcon(MainmoviesActivity main, int position) {
		View row = ((ListView) main.findViewById(R.id.list)).getChildAt(position);
		return shadowOf(((ImageView) row.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId();
	}

	static void chooseMenuRow(MainmoviesActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.list);
		main.findViewById(R.id.main_tmp_button).performClick();
		// Idling the main looper after the click lets the fragment switch finish before the caller
		// looks.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheScheduleAndTheMenu() throws Exception {
		MainmoviesActivity main = App.start();
		assertEquals("KinoAfisha", MainmoviesActivity.apishatitle.getText().toString());
		// The full schedule from the stub server, in gallery order.
		assertEquals(Arrays.asList("The Long Road", "Night Harbour", "Summer Rain", "Mountain Echo"), galleryTitles());
		assertEquals("განრიგი", menuRow(main, 0).getText().toString());
		assertEquals("შესახებ", menuRow(main, 1).getText().toString());
		assertEquals("დაჯავშნა", menuRow(main, 2).getText().toString());
	}

	@Test
	public void selectingAFilmShowsItsBackdrop() throws Exception {
		MainmoviesActivity main = App.start();
		ImageView backdrop = (ImageView) main.findViewById(R.id.rootNode);
		// Position 2 must load blur3.png, since 150 + 10 * 3 = 180.
		MainmoviesList.main_listview.setSelection(2);
		// the stub server's blurN.png is 150 + 10 * N pixels wide
		App.waitFor(() -> backdrop.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) backdrop.getDrawable()).getBitmap().getWidth() == 180);
	}

	@Test
	public void cinemaFilterShowsOnlyItsFilms() throws Exception {
		MainmoviesActivity main = App.start();
		TextView amirani = (TextView) main.findViewById(R.id.amirani);
		amirani.performClick();
		assertEquals(Arrays.asList("The Long Road", "Night Harbour"), galleryTitles());
		// The chosen cinema turns red; choosing another turns it back to grey.
		assertEquals(Color.parseColor("#c42a29"), amirani.getCurrentTextColor());
		main.findViewById(R.id.apolo).performClick();
		assertEquals(Arrays.asList("Night Harbour", "Summer Rain"), galleryTitles());
		assertEquals(Color.parseColor("#696769"), amirani.getCurrentTextColor());
		// After the აპოლო filter, the first film lists აპოლო ბათუმი as its first cinema.
		assertEquals("აპოლო ბათუმი", MainmoviesList.arrayOfList.get(0).getCinema().get(0).getName());
	}

	@Test
	public void sideMenuSlidesAndSwitchesScreens() throws Exception {
		MainmoviesActivity main = App.start();
		View slider = main.findViewById(R.id.menu_content_side_slide_layout);
		// Closed means scrolled out by the slide layout's whole width; open means scrollX 0, and
		// the same button toggles between the two.
		int closed = main.findViewById(R.id.slideLayout).getWidth();
		assertEquals(closed, slider.getScrollX());
		main.findViewById(R.id.main_tmp_button).performClick();
		App.waitFor(() -> slider.getScrollX() == 0);
		main.findViewById(R.id.main_tmp_button).performClick();
		App.waitFor(() -> slider.getScrollX() == closed);

		chooseMenuRow(main, 1);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(ApishaAbout.TAG).isVisible());
		// The selected row gets its _over icon and a dark red text.
		assertEquals(R.drawable.about_over, menuIcon(main, 1));
		assertEquals(Color.parseColor("#8f332a"), menuRow(main, 1).getCurrentTextColor());

		chooseMenuRow(main, 2);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(ApishaBooking.TAG).isVisible());
		assertEquals(R.drawable.booking_over, menuIcon(main, 2));
		// Choosing Booking puts About back to its plain icon and grey text.
		assertEquals(R.drawable.menu_about, menuIcon(main, 1));
		assertEquals(Color.parseColor("#434347"), menuRow(main, 1).getCurrentTextColor());

		// Back from Booking returns to About, the screen shown before it.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		App.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(ApishaAbout.TAG) != null
				&& main.getSupportFragmentManager().findFragmentByTag(ApishaAbout.TAG).isVisible());
		// back on the schedule, the next Back ends the app
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainmoviesList);
		// fragmentposition is private and static, so it is read by reflection, and getInt(null)
		// needs no instance.
		Field position = MainmoviesActivity.class.getDeclaredField("fragmentposition");
		position.setAccessible(true);
		assertEquals(0, position.getInt(null));
	}

	@Test
	public void aboutShowsTheAssetText() throws Exception {
		MainmoviesActivity main = App.start();
		chooseMenuRow(main, 1);
		InputStream in = main.getAssets().open("apishaabout.txt");
		// The asset is read as UTF-8 and must match the shown text exactly.
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(text, ((TextView) main.findViewById(R.id.apishaabouttext)).getText().toString());
	}

	@Test
	public void logoOpensTheStudioPage() throws Exception {
		MainmoviesActivity main = App.start();
		main.findViewById(R.id.lv_stone).performClick();
		App.assertOpened(main, "http://studio.example/");
	}

	@Test
	public void offlineStartAndBookingSayNoConnection() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app is made to see no connection before it starts.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainmoviesActivity main = App.launch();
		assertEquals("No Internet Connection", App.dialogText());
		chooseMenuRow(main, 2);
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		// With no connection, choosing Booking leaves the schedule in place and never adds the
		// booking fragment.
		assertNotEquals(null, main.getSupportFragmentManager().findFragmentByTag(MainmoviesList.TAG));
		assertEquals(null, main.getSupportFragmentManager().findFragmentByTag(ApishaBooking.TAG));
	}
}
