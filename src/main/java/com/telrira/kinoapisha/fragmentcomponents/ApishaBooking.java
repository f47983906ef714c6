/*
 * Offers four linked spinners over the schedule that MainmoviesList holds: film titles, the chosen
 * film's cinemas, and that cinema's days and times. Choosing a film refills the cinemas, and
 * choosing a cinema refills the days and times through showingsOf. The button checks the
 * connection, the Facebook session and the ticket count in that order, showing a message at the
 * first that fails. Only then does SendBookingToServer read the selections, post them as JSON and,
 * on a reply code of "200", replace the content with ApishaBookingResultFragment.
 */
package com.telrira.kinoapisha.fragmentcomponents;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.telrira.kinoapisha.MainmoviesActivity;
import com.telrira.kinoapisha.R;
import com.telrira.kinoapisha.jsonmodel.CinemaInfoModel;
import com.telrira.kinoapisha.jsonmodel.CinemaModel;
import com.telrira.kinoapisha.lattery.ApishaJsonDeserialize;
import com.telrira.kinoapisha.networkconnection.ConnectionDetector;
import com.telrira.kinoapisha.serverside.ServerItems;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Books tickets for a showing of the schedule already loaded (MainmoviesList.arrayOfList).
 */
public class ApishaBooking extends Fragment {

	/**
	 * The tag ApishaBooking is found under in the fragment manager.
	 */
	public static final String TAG = ApishaBooking.class.getSimpleName();
	/**
	 * The address the booking JSON is posted to.
	 */
	private String booking_url = "http://booking.example/train/cinemaiponeappapi/Booking.aspx";
	private Spinner bookingmovie, bookingcinema, bookingday, bookingtime;
	private EditText bookingcount;
	private ConnectionDetector con;
	private List<ServerItems> movies;

	public static ApishaBooking newInstance() {
		return new ApishaBooking();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.apisha_booking, container, false);
		con = new ConnectionDetector(getActivity());
		MainmoviesActivity.apishatitle.setText("KinoApisha");

		bookingmovie = (Spinner) rootView.findViewById(R.id.bookingmovie);
		bookingcinema = (Spinner) rootView.findViewById(R.id.bookingcinema);
		bookingday = (Spinner) rootView.findViewById(R.id.bookingday);
		bookingtime = (Spinner) rootView.findViewById(R.id.bookingtime);
		bookingcount = (EditText) rootView.findViewById(R.id.bookingcount);
		Button bookingbutton = (Button) rootView.findViewById(R.id.bookingbutton);
		bookingbutton.setTypeface(MainmoviesActivity.dejavusans);

		// The same list object as MainmoviesList.arrayOfList, so spinner positions match the
		// gallery's positions.
		movies = MainmoviesList.arrayOfList;
		List<String> titles = new ArrayList<String>();
		for (ServerItems movie : movies)
			titles.add(movie.getTitle());
		bookingmovie.setAdapter(adapter(titles));
		// Preselects the film at MainmoviesList.mPosition, clamped into the list: with three
		// titles and mPosition 5 the spinner opens on index 2, and with no titles on index 0.
		bookingmovie.setSelection(Math.min(MainmoviesList.mPosition, Math.max(titles.size() - 1, 0)));

		// A spinner with a new adapter reports its selection on the next layout, so the cinema
		// spinner is filled without a tap, which in turn fills the days and times.
		bookingmovie.setOnItemSelectedListener(new Selection() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				List<String> names = new ArrayList<String>();
				// The cinema spinner keeps getCinema()'s order, which selectedCinema relies on
				// when it maps a position back to a cinema.
				for (CinemaModel cinema : movies.get(position).getCinema())
					names.add(cinema.getName());
				bookingcinema.setAdapter(adapter(names));
			}
		});

		bookingcinema.setOnItemSelectedListener(new Selection() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showingsOf(selectedCinema());
			}
		});

		bookingbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in this order, and the first failure shows its message and sends
				// nothing.
				if (!con.isConnectingToInternet()) {
					ShowPopapMessage("No Internet Connection");
				} else if (!MainmoviesActivity.mFacebook.isSessionValid()) {
					ShowPopapMessage("გაიარეთ ავტორიზაცია");
				} else if (ticketCount() < 1) {
					ShowPopapMessage("Please Insert Number Of Tickets");
				} else {
					new SendBookingToServer().execute();
				}
			}
		});

		return rootView;
	}

	/**
	 * Correct only while the cinema spinner holds the current film's cinemas, which the film
	 * listener keeps in step.
	 */
	private CinemaModel selectedCinema() {
		return movies.get(bookingmovie.getSelectedItemPosition()).getCinema()
				.get(bookingcinema.getSelectedItemPosition());
	}

	/**
	 * Lists the days from each showing's start to its end date, and its times split at the commas.
	 */
	@SuppressLint("SimpleDateFormat")
	private void showingsOf(CinemaModel cinema) {
		// Dates are read as month/day/year and shown as day plus short month name, one entry per
		// calendar day.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat new_df = new SimpleDateFormat("d MMM");
		List<String> days = new ArrayList<String>();
		List<String> times = new ArrayList<String>();
		for (CinemaInfoModel info : cinema.getCinemTimeInfo()) {
			try {
				Calendar cal = Calendar.getInstance();
				// Only the first entry of each format list is read, for both the start and the
				// end.
				cal.setTime(df.parse(info.getTimeformat().get(0)));
				Date end = df.parse(info.getEndTimeFormat().get(0));
				// Steps one day at a time while the day is not after the end, so the start and end
				// days are both listed; an end before the start adds nothing.
				for (; !cal.getTime().after(end); cal.add(Calendar.DATE, 1))
					if (!days.contains(new_df.format(cal.getTime())))
						days.add(new_df.format(cal.getTime()));
			} catch (ParseException e) {
				// A date that fails to parse drops that showing's days, but its times below are
				// still listed.
				e.printStackTrace();
			}
			// Times come comma-separated: "18:00, 21:00" gives "18:00" and "21:00", trimmed, and
			// each listed once in first-seen order.
			for (String time : info.getTime().split(","))
				if (!times.contains(time.trim()))
					times.add(time.trim());
		}
		bookingday.setAdapter(adapter(days));
		bookingtime.setAdapter(adapter(times));
	}

	/**
	 * Surrounding spaces are trimmed; blank text, non-numeric text or a number too big for an int
	 * all give 0, and a negative number comes back as it is.
	 */
	private int ticketCount() {
		try {
			return Integer.parseInt(bookingcount.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * A spinner adapter over the given strings, with the platform's plain item and drop-down
	 * layouts.
	 */
	private ArrayAdapter<String> adapter(List<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Lets each listener above write only onItemSelected; an empty selection is ignored.
	 */
	private abstract static class Selection implements AdapterView.OnItemSelectedListener {
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Sends the booking as JSON and opens the result screen with the server's booking code.
	 */
	private class SendBookingToServer extends AsyncTask<String, Void, String> {
		/**
		 * Built in onPreExecute and dismissed in onPostExecute.
		 */
		ProgressDialog pDialog;
		/**
		 * The request body, filled in onPreExecute and serialized in doInBackground.
		 */
		ApishaJsonDeserialize booking = new ApishaJsonDeserialize();
		/**
		 * Kept as displayed for the result screen.
		 */
		String movieName, day, time;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every spinner and field is read here on the main thread, before the background step
			// runs.
			ServerItems movie = movies.get(bookingmovie.getSelectedItemPosition());
			movieName = movie.getTitle();
			day = (String) bookingday.getSelectedItem();
			time = (String) bookingtime.getSelectedItem();
			// The token of the session the button found valid.
			booking.Access_Token = MainmoviesActivity.mFacebook.getAccessToken();
			booking.CinemaName = selectedCinema().getName();
			// The day and time as shown, joined by one space, for example "3 Mar 18:00".
			booking.time = day + " " + time;
			// The film's poster id, read as a decimal integer.
			booking.Poster_id = Integer.parseInt(movie.getPosterId());
			booking.Count = ticketCount();

			// Not cancelable, so it covers the form until the reply arrives. setContentView
			// follows show because ProgressDialog sets up its own layout when first shown.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setCancelable(false);
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpPost httpPost = new HttpPost(booking_url);
				httpPost.setHeader("Content-Type", "application/json");
				// Gson writes the booking under its field names, and the body is encoded in UTF-8.
				httpPost.setEntity(new StringEntity(new Gson().toJson(booking), "UTF-8"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
				// The body is returned whatever the HTTP status; the reply's own Code field
				// decides the outcome.
				return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// Reached only after an IOException, handing null to onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the reply is read, so every outcome leaves the screen usable.
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			ApishaBookingJsonDeserialize answer = null;
			try {
				// Gson returns null for a null or empty body, and throws a RuntimeException for
				// malformed JSON.
				answer = new Gson().fromJson(result, ApishaBookingJsonDeserialize.class);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// A failed request, an empty body and an unparsable reply all lead to the general
			// error message.
			if (answer == null) {
				ShowPopapMessage("დაფიქსირდა შეცდომა");
			} else if ("200".equals(answer.Code)) {
				Bundle bundle = new Bundle();
				bundle.putString("moviename", movieName);
				// The count sent to the server, as text.
				bundle.putString("Ticket", String.valueOf(booking.Count));
				bundle.putString("date", day);
				bundle.putString("time", time);
				bundle.putString("U_K", answer.U_K);
				ApishaBookingResultFragment resultFragment = ApishaBookingResultFragment.newInstance();
				resultFragment.setArguments(bundle);
				// Added to the back stack, so Back returns to the booking form.
				getFragmentManager().beginTransaction().replace(R.id.content_frame, resultFragment, ApishaBookingResultFragment.TAG).addToBackStack(null).commit();
			} else {
				ShowPopapMessage("დაფიქსირდა შეცდომა (" + answer.Code + ")");
			}
		}
	}

	/**
	 * Casts the host to MainmoviesActivity, so this fragment works only inside that activity.
	 */
	private void ShowPopapMessage(String Message) {
		((MainmoviesActivity) getActivity()).ShowPopapMessage(Message);
	}
}
