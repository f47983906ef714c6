/*
 * Shows the outcome of a booking and lets the user email its code. onCreateView binds the views,
 * applies shared typefaces from MainmoviesActivity and fills them from the arguments bundle
 * (moviename, Ticket, date, time, U_K). The send button checks connectivity and the address before
 * ApishaSendEmailToServer runs an AsyncTask that makes a GET request carrying the U_K code and the
 * email. Every message, from a validation error to the final result, is shown through the single
 * dialog field.
 */
package com.telrira.kinoapisha.fragmentcomponents;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrira.kinoapisha.MainmoviesActivity;
import com.telrira.kinoapisha.R;
import com.telrira.kinoapisha.networkconnection.ConnectionDetector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApishaBookingResultFragment extends Fragment  {

	/**
	 * Values copied from the arguments bundle; appisha_movieU_K is read again later by the
	 * background request.
	 */
	private String appisha_moviename, appisha_movieTicket, appisha_moviedate,
			appisha_movietime, appisha_movieU_K;

	public static final String TAG = ApishaBookingResultFragment.class
			.getSimpleName();
	private TextView bookingresultmoviename;
	private TextView bookingresultDatetxt;
	private TextView bookingresultCinematxt;
	private TextView bookingresultTickettxt;
	private TextView bookingresulttimetxt;
	private TextView bookingresultSendInfo;
	private TextView bookingresultInfo;

	private EditText bookinmailinput;
	private Button sendemailbooking;
	private TextView bookingresulttime;
	private TextView bookingresultDate;
	private TextView bookingresultTicket;
	private TextView bookingresultCinema;
	/**
	 * Created per view and queried at click time, so connectivity is checked when the user presses
	 * send, not when the screen opens.
	 */
	private ConnectionDetector con;

	public static ApishaBookingResultFragment newInstance() {
		return new ApishaBookingResultFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.apisha_booking_result,
				container, false);

		con = new ConnectionDetector(getActivity());

		bookingresultmoviename = (TextView) rootView
				.findViewById(R.id.bookingresultmoviename);
		bookingresultmoviename.setTypeface(MainmoviesActivity.mavenpro);

		bookingresulttimetxt = (TextView) rootView
				.findViewById(R.id.bookingresulttimetxt);
		
		sendemailbooking = (Button) rootView.findViewById(R.id.sendemailbooking);
		sendemailbooking.setTypeface(MainmoviesActivity.dejavusans);
		
		bookingresulttimetxt.setTypeface(MainmoviesActivity.mavenpro);

		bookingresultDatetxt = (TextView) rootView
				.findViewById(R.id.bookingresultDatetxt);
		bookingresultDatetxt.setTypeface(MainmoviesActivity.mavenpro);

		bookingresultTickettxt = (TextView) rootView
				.findViewById(R.id.bookingresultTickettxt);
		bookingresultTickettxt.setTypeface(MainmoviesActivity.mavenpro);

		bookingresultCinematxt = (TextView) rootView
				.findViewById(R.id.bookingresultCinematxt);
		bookingresultCinematxt.setTypeface(MainmoviesActivity.mavenpro);

		bookingresultInfo = (TextView) rootView
				.findViewById(R.id.bookingresultInfo);
		bookingresultInfo.setTypeface(MainmoviesActivity.dejavusans);
		
		bookingresultSendInfo = (TextView) rootView
				.findViewById(R.id.bookingresultSendInfo);
		bookingresultSendInfo.setTypeface(MainmoviesActivity.dejavusans);

		bookinmailinput = (EditText) rootView
				.findViewById(R.id.bookinmailinput);
		bookinmailinput.setTypeface(MainmoviesActivity.dejavusans);

		bookingresulttime = (TextView) rootView
				.findViewById(R.id.bookingresulttime);
		bookingresulttime.setTypeface(MainmoviesActivity.dejavusans);

		bookingresultDate = (TextView) rootView
				.findViewById(R.id.bookingresultdate);
		bookingresultDate.setTypeface(MainmoviesActivity.dejavusans);

		bookingresultTicket = (TextView) rootView
				.findViewById(R.id.bookingresultTicket);
		bookingresultTicket.setTypeface(MainmoviesActivity.dejavusans);

		bookingresultCinema = (TextView) rootView
				.findViewById(R.id.bookingresultCinema);
		bookingresultCinema.setTypeface(MainmoviesActivity.dejavusans);

		// The fragment must be created with an arguments bundle; a null bundle fails at the first
		// getString.
		Bundle bundle = this.getArguments();

		appisha_moviename = bundle.getString("moviename");
		bookingresultmoviename.setText(appisha_moviename);

		appisha_movieTicket = bundle.getString("Ticket");
		bookingresultTicket.setText(appisha_movieTicket);

		appisha_moviedate = bundle.getString("date");
		Log.e("Time appisha_moviedate", appisha_moviedate);
		bookingresultDate.setText(appisha_moviedate);

		appisha_movietime = bundle.getString("time");
		Log.e("Time isss", appisha_movietime);
		bookingresulttime.setText(appisha_movietime);

		appisha_movieU_K = bundle.getString("U_K");
		// The booking code is embedded in the middle of a fixed Georgian message, so the user sees
		// it even without sending the email.
		bookingresultInfo
				.setText("თქვენი ბილეთები წარმატებით დაიჯავშნა.დაჯავშნის კოდია "
						+ appisha_movieU_K
						+ " ბილეთების მისაღებად დაიმახსოვრე კოდი ან გაიგზავნე მეილზე");

		sendemailbooking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: connectivity, then a non-empty field, then the pattern.
				// Only when all three pass is the request sent, and each failure shows its own
				// popup.
				if (!con.isConnectingToInternet()) {
					ShowPopapMessage("No Internet Connection");
				} else {

					if (bookinmailinput.getText().toString().length() > 0) {

						if (emailValidator(bookinmailinput.getText()
								.toString())) {

							ApishaSendEmailToServer();

						} else {
							ShowPopapMessage("Incorect Email Address");
						}
					} else {
						ShowPopapMessage("Please Insert Email Address");
					}
				}
			}
		});

		return rootView;
	}

	public static boolean emailValidator(String mailAddress) {
		Pattern pattern = Pattern
				.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(mailAddress);
		return matcher.matches();
	}

	public void ApishaSendEmailToServer() {

		// pDialog lives only inside this task: it is created in onPreExecute on the UI thread and
		// dismissed in onPostExecute.
		class SendEmailToServer extends AsyncTask<String, Void, String> {
			ProgressDialog pDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pDialog = new ProgressDialog(getActivity());
				// Not cancelable, so the user can't back out of the spinner while the request
				// runs.
				pDialog.setCancelable(false);

				pDialog.show();

				// The custom layout is set after show(), since the progress dialog builds its own
				// content when first shown and would replace one set earlier.
				pDialog.setContentView(R.layout.custom_progressdialog);
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					// Both query values are URL-encoded as UTF-8; String.valueOf turns a null code
					// into the text "null" rather than throwing.
					HttpGet httpGet = new HttpGet(
							"http://booking.example/train/cinemaiponeappapi/SendMail.aspx?U_K="
									+ URLEncoder.encode(String.valueOf(appisha_movieU_K), "UTF-8") + "&Email="
									+ URLEncoder.encode(bookinmailinput.getText().toString(), "UTF-8"));

					HttpResponse httpResponse = httpClient.execute(httpGet);

					System.out.println("httpResponse");
					InputStream inputStream = httpResponse.getEntity().getContent();

					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);

					BufferedReader bufferedReader = new BufferedReader(
							inputStreamReader);

					StringBuilder stringBuilder = new StringBuilder();

					String bufferedStrChunk = null;

					// Lines are joined with no separator, so a multi-line reply comes back as one
					// string.
					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
						stringBuilder.append(bufferedStrChunk);
					}

					System.out.println("Returning value of doInBackground :"
							+ stringBuilder.toString());
					return stringBuilder.toString();

				} catch (ClientProtocolException cpe) {
					System.out
							.println("Exception generates caz of httpResponse :"
									+ cpe);
					cpe.printStackTrace();
				} catch (IOException ioe) {
					System.out
							.println("Second exception generates caz of httpResponse :"
									+ ioe);
					ioe.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				Log.e("result isssssssss", "" + result);

				// The spinner is closed and cleared before any popup, so it never covers the
				// result dialog.
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}

				// a failed request sent nothing
				if (result == null) {
					ShowPopapMessage("დაფიქსირდა შეცდომა");
					return;
				}

				// Any non-null body, even an empty one, counts as success and shows "Done"; the
				// reply's content is not inspected.
				Context context = getActivity();
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.show();

				Button restart = (Button) dialog.findViewById(R.id.restart);
				TextView worning = (TextView) dialog.findViewById(R.id.gotoauto);
				worning.setText("Done");
				worning.setTypeface(MainmoviesActivity.dejavusans);

				restart.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Besides closing the popup, the button starts MainmoviesActivity, taking
						// the user back to the main screen.
						dialog.dismiss();
						Intent in = new Intent(getActivity(),
								MainmoviesActivity.class);
						startActivity(in);
					}
				});
			}
		}

		// No parameters are passed; doInBackground reads the code and the email field directly.
		new SendEmailToServer().execute();

	}

	/**
	 * Shared by every popup: each new message overwrites it, so a button always dismisses the most
	 * recently shown dialog.
	 */
	private Dialog dialog;

	/**
	 * Needs an attached activity for getActivity; fills the custom_dialog layout's gotoauto text
	 * with the message, and its restart button only closes the dialog here.
	 */
	private void ShowPopapMessage(String Message) {

		Context context = getActivity();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.show();

		Button restart = (Button) dialog.findViewById(R.id.restart);
		TextView worning = (TextView) dialog.findViewById(R.id.gotoauto);
		worning.setText(Message);
		worning.setTypeface(MainmoviesActivity.dejavusans);

		restart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
