package com.telrira.kinoapisha;

import android.widget.ListView;
import android.widget.TextView;

import com.telrira.kinoapisha.fragmentcomponents.MainmoviesList;
import com.telrira.kinoapisha.serverside.ServerItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric does the host's part, starting the launcher activity
 * against the cinema server's replacement, and this prints what the main screen then shows. It is
 * named so that the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainmoviesActivity main = App.start();
		System.out.println("Title: " + MainmoviesActivity.apishatitle.getText());
		System.out.println("Films in the gallery:");
		// Reads through the adapter, so films in rows not drawn are printed too.
		for (int i = 0; i < MainmoviesList.main_listview.getCount(); i++) {
			ServerItems film = (ServerItems) MainmoviesList.main_listview.getItemAtPosition(i);
			System.out.println("  " + film.getTitle() + " (" + film.getCategory() + ", IMDb " + film.getImdb() + ")");
		}
		System.out.println("Menu:");
		ListView menu = (ListView) main.findViewById(R.id.list);
		// Only menu rows already laid out as children are printed.
		for (int i = 0; i < menu.getChildCount(); i++)
			System.out.println("  " + ((TextView) menu.getChildAt(i).findViewById(R.id.desc)).getText());
	}
}
