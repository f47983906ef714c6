package com.telrira.kinoapisha;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.telrira.kinoapisha.network.Utils;

/**
 * The program's start: shows the splash, loads the schedule, then opens MainmoviesActivity.
 */
public class SpleshScreen extends Activity {

	/**
	 * The schedule as the server sent it; MainmoviesList's cinema filter parses it.
	 */
	public static String my_json;
	private String apisha_url = "http://cinema-api.example/train/cinemaiponeappapi/data.aspx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splesh_screen);
		// Loads off the main thread; the main screen opens only when the load has ended, so
		// my_json is set before MainmoviesActivity starts.
		new LoadSchedule().execute(apisha_url);
	}

	private class LoadSchedule extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return Utils.getJSONString(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Null when the request failed, since Utils.getJSONString returns null then; the main
			// screen opens either way.
			my_json = result;
			startActivity(new Intent(SpleshScreen.this, MainmoviesActivity.class));
			finish();
		}
	}
}
