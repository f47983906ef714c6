/*
 * Runs a prize spin that can be started once per view. The start button sends the current
 * session's access token on a background task. The JSON reply is parsed into ResultJson, and its
 * Code is mapped to one of five wheel slots. A worker thread then animates the wheel until it
 * stops on that slot. When the slot is a prize, an email field and send button appear, and sending
 * posts the stored WinCode with the typed address on a second task.
 */
package com.telrira.kinoapisha.lattery;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import org.json.JSONObject;

public class MainLattery extends Fragment {

	public static final String TAG = MainLattery.class.getSimpleName();

	private SendAccessTokenToServer checklattery;

	// result json
	private ResultJson jsonresult = null;
	/**
	 * Current wheel angle in degrees; the spin thread advances it and the posted UI runnables read
	 * it to set rotations.
	 */
	double alpa = 0;
	private AbsoluteLayout circlelayout;
	int count = 0;
	/**
	 * Degrees added to alpa per 10 ms step; falls from about 6 toward 2 as the spin slows.
	 */
	private double speed;
	private ImageView lostimage;
	private ImageView pepsiimage;
	private ImageView glassessimage;
	private ImageView popkornimage;
	private EditText latteryinputvalue;
	private TextView latteryresult;
	private ImageView getstart;
	private ImageView biletebiimage;
	private ImageView sendlateryemail;
	private Dialog dialog;
	private TextView spintxt;
	/**
	 * Wheel slot 0 to 4 chosen from the reply Code; keeps its previous value when the Code matches
	 * none of the mapped values.
	 */
	private int res = 0;

	public MainLattery() {

	}

	private ConnectionDetector con;

	public static MainLattery newInstance() {
		return new MainLattery();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.appisha_lattery, container,
			false);

		con = new ConnectionDetector(getActivity());

		MainmoviesActivity.apishatitle.setText("KinoApisha");

		latteryinputvalue = (EditText) rootView
			.findViewById(R.id.latteryinputvalue);
		checklattery = new SendAccessTokenToServer();
		// Starts as an empty ResultJson, so WinCode is null until a spin reply has been parsed.
		jsonresult = new ResultJson();

		latteryresult = (TextView) rootView.findViewById(R.id.latteryresult);

		spintxt = (TextView) rootView.findViewById(R.id.spintxt);

		latteryresult
			.setText("ლატარეაში მონაწილეობის მისაღებად დააჭირეთ Spin-ის ღილაკს");

		latteryresult.setTypeface(MainmoviesActivity.dejavusans);

		getstart = (ImageView) rootView.findViewById(R.id.getstart);
		// Result text, email field and send button stay hidden until the wheel stops; rotateImage
		// makes them visible.
		latteryresult.setVisibility(View.INVISIBLE);
		circlelayout = (AbsoluteLayout) rootView
			.findViewById(R.id.circlelayout);

		sendlateryemail = (ImageView) rootView
			.findViewById(R.id.sendlateryemail);

		biletebiimage = (ImageView) rootView.findViewById(R.id.biletebiimage);

		popkornimage = (ImageView) rootView.findViewById(R.id.popcornimage);
		// x
		lostimage = (ImageView) rootView.findViewById(R.id.lostimage);

		pepsiimage = (ImageView) rootView.findViewById(R.id.pepsiimage);

		// 3d
		glassessimage = (ImageView) rootView.findViewById(R.id.glassessimage);

		getstart.setEnabled(true);
		sendlateryemail.setVisibility(View.INVISIBLE);
		latteryinputvalue.setVisibility(View.INVISIBLE);

		getstart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: connectivity first, then a valid session, and only then the
				// request, so no task starts without both.
				if (!con.isConnectingToInternet()) {
					ShowPopapMessage("No Internet Connection");
				} else {
					if (MainmoviesActivity.mFacebook.isSessionValid()) {
						// A new task is built per click because an AsyncTask instance can be
						// executed only once.
						checklattery = new SendAccessTokenToServer();
						checklattery.execute();// ლატარიის გაშვება
					} else {
						ShowPopapMessage("გაიარეთ ავტორიზაცია");
					}
				}
			}
		});

		sendlateryemail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty input and a bad format give separate popups; only an address that passes
				// emailValidator reaches the server request.
				if (latteryinputvalue.getText().toString().length() > 0) {
					if (emailValidator(latteryinputvalue.getText().toString())) {
						ApishaSendEmailToServer();

					} else {
						ShowPopapMessage("Incorect Email Address");
					}
				} else {
					ShowPopapMessage("Please Insert Your E-mail");
				}
			}
		});

		return rootView;
	}

	/**
	 * Builds a title-less custom_dialog showing the given text in the shared font; its restart
	 * button dismisses the dialog held in the field.
	 */
	private void ShowPopapMessage(String Message) {

		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_dialog);

		dialog.show();

		Button restart = (Button) dialog.findViewById(R.id.restart);
		TextView worning = (TextView) dialog.findViewById(R.id.gotoauto);
		worning.setText(Message);
		worning.setTypeface(MainmoviesActivity.dejavusans);
		restart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

	}

	public static boolean emailValidator(final String mail) {
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(mail);
		return matcher.matches();

	}

	/**
	 * Spins the wheel on a worker thread until alpa reaches resource*72 + 1080 degrees, three full
	 * turns plus the slot angle; for resource 2 that is 1224. Each 10 ms step posts a UI update,
	 * so the worker thread never touches views itself.
	 */
	public void rotateImage(final int resource) {

		final Runnable r = new Runnable() {

			@Override
			public void run() {

				// k grows by 0.2 per step up to 90, so speed = 180/k eases from about 5.96 to 2
				// degrees per step, reaching 2 after 300 steps.
				double k = 30.0;
				Log.e("winner code", String.valueOf(resource));

				speed = 180 / k;
				alpa = 0;

				// Worked example for resource 0 (1080 degrees): the first 300 steps cover about
				// 989 degrees, and the last 91 take about 46 more steps at 2 degrees, roughly 3.5
				// s of sleeps.
				while (alpa < ((resource * 2 * 180) / 5) + 3 * 360) {
					k = Math.min(k + 0.2, 90);
					speed = 180 / k;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// the wheel stops once its screen is gone, as when the phone is turned
					Activity activity = getActivity();
					if (activity == null)
						return;
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (getActivity() == null)
								return;

							circlelayout.setRotation((float) alpa);
							// The wheel layout turns by alpa while each icon and the spin text
							// turn by -alpa, so they stay upright as they circle.
							lostimage.setRotation((float) (-1 * alpa));
							popkornimage.setRotation((float) (-1 * alpa));
							pepsiimage.setRotation((float) (-1 * alpa));
							biletebiimage.setRotation((float) (-1 * alpa));
							glassessimage.setRotation((float) (-1 * alpa));
							spintxt.setRotation((float) (-1 * alpa));

							// This condition marks the last step, when one more speed increment
							// reaches the target; that is when the slot icon is swapped and the
							// result controls appear.
							if (alpa >= ((resource * 2 * 180) / 5) + 3 * 360
								- speed) {

								// Each slot number swaps in the background of its own icon; for
								// example, slot 2 sets lostimage to R.drawable.ximage.
								if (resource == 0) {
									biletebiimage.setBackgroundDrawable(getActivity()
										.getResources()
										.getDrawable(R.drawable.biletebi));
								} else if (resource == 1) {
									popkornimage.setBackgroundDrawable(getActivity()
										.getResources()
										.getDrawable(R.drawable.popcorn));
								} else if (resource == 2) {
									lostimage.setBackgroundDrawable(getActivity()
										.getResources()
										.getDrawable(R.drawable.ximage));
								} else if (resource == 3) {
									pepsiimage.setBackgroundDrawable(getActivity()
										.getResources()
										.getDrawable(R.drawable.pepsi));
								} else if (resource == 4) {
									glassessimage.setBackgroundDrawable(getActivity()
										.getResources()
										.getDrawable(R.drawable.glassess));
								}

								latteryresult.setVisibility(View.VISIBLE);

								// Slot 2 is the outcome for Code 404, so it is the only slot that
								// keeps the email field and send button hidden.
								if (resource != 2) {
									sendlateryemail.setVisibility(View.VISIBLE);
									latteryinputvalue
										.setVisibility(View.VISIBLE);

								} else {

									sendlateryemail
										.setVisibility(View.INVISIBLE);
									latteryinputvalue
										.setVisibility(View.INVISIBLE);
								}

							} else {

								// While the wheel is still turning, the result controls are hidden
								// again on every step.
								latteryresult.setVisibility(View.INVISIBLE);
								sendlateryemail.setVisibility(View.INVISIBLE);
								latteryinputvalue.setVisibility(View.INVISIBLE);

							}
						}
					});

					alpa += speed;

				}
			}
		};

		// Runs off the UI thread because the loop sleeps between steps.
		new Thread(r).start();

	}

	/**
	 * Background Async Task to Send to Server
	 */

	private class SendAccessTokenToServer extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			// Not cancelable, so the back button cannot close it while the request runs;
			// onPostExecute dismisses it.
			pDialog.setCancelable(false);
			// show() comes before setContentView so the custom layout replaces the default
			// progress content that is created when the dialog is shown.
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
		}

		protected String doInBackground(String... params) {

			InputStream inputStream = null;
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// The access token is URL-encoded into the query string; the reply is expected to
				// be JSON carrying Code and WinCode.
				HttpGet httpGet = new HttpGet(
					"http://kino.example/train/cinemaiponeappapi/latarry.aspx?Access_Token="
						+ URLEncoder.encode(MainmoviesActivity.mFacebook.getAccessToken(), "UTF-8"));

				HttpResponse httpResponse = httpClient.execute(httpGet);

				System.out.println("httpResponse");

				inputStream = httpResponse.getEntity().getContent();

				InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);

				BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);

				StringBuilder stringBuilder = new StringBuilder();

				String bufferedStrChunk = null;

				// Line breaks are dropped while the body is joined into one string.
				while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					stringBuilder.append(bufferedStrChunk);
				}

				System.out.println("Returning value of doInBackground :"
					+ stringBuilder.toString());

				return stringBuilder.toString();

			} catch (ClientProtocolException cpe) {
				System.out.println("Exception generates caz of httpResponse :"
					+ cpe);

				cpe.printStackTrace();
			}

			catch (IOException ioe) {
				System.out
					.println("Second exception generates caz of httpResponse :"
						+ ioe);

				ioe.printStackTrace();
			}

			// Reached only after a caught protocol or I/O error, so onPostExecute then receives
			// null.
			return null;
		}

		// after Successfull Executing
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			GsonBuilder gsonb = new GsonBuilder();

			Gson gson = gsonb.create();

			Log.e("resultis", "" + result);

			// The spinner is dismissed before parsing, so it closes whatever the reply holds.
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}

			JSONObject jsonobject;
			try {
				// A reply that cannot be parsed throws here and ends in the outer catch's error
				// popup.
				jsonobject = new JSONObject(result);

				// Gson overwrites the shared jsonresult, which the email request later reads for
				// WinCode.
				jsonresult = gson.fromJson(jsonobject.toString(),
					ResultJson.class);
				// today only 1 winner
				if (!jsonresult.Code.equals("400")) {
					try {

						if (jsonresult.Code.equals("404")) {
							latteryresult
								.setText("სამწუხაროთ დღეს არ გაგიმართლათ.ცადეთ ხვალ");
						} else {
							latteryresult
								.setText("გილოცავთ,თქვენ მოიგეთ პრიზი!პრიზის კოდია"
									+ jsonresult.WinCode
									+ "დაიხამხოვრეთ ან გაიგზავნეთ  Email-ზე");
						}

						// Start is disabled once any non-400 reply is handled, allowing one spin
						// per view.
						getstart.setEnabled(false);

						Log.e("Winnnnerrr", jsonresult.Code);

						// Code to slot mapping: 404 gives 2, 1 gives 4, 2 gives 3, 3 gives 0, 4
						// gives 1; any other code leaves res unchanged.
						if (jsonresult.Code.equals("404")) {
							res = 2;
						} else if (jsonresult.Code.equals("1")) {
							res = 4;

						} else if (jsonresult.Code.equals("2")) {
							res = 3;

						} else if (jsonresult.Code.equals("3")) {
							// ბილეთი
							res = 0;

						} else if (jsonresult.Code.equals("4")) {
							res = 1;

						}

						Log.e("winner code", String.valueOf(res));

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								rotateImage(res);

							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					// Code 400 skips the spin and shows a dialog whose button also disables start.
					dialog = new Dialog(getActivity());

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.custom_dialog);

					dialog.show();

					Button restart = (Button) dialog.findViewById(R.id.restart);
					TextView worning = (TextView) dialog
						.findViewById(R.id.gotoauto);
					worning.setText("თქვენ უკვე მიიღეთ მონაწილეობა გათამაშებაში,სცადეთ ხვალ!");
					worning.setTypeface(MainmoviesActivity.dejavusans);
					restart.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

							getstart.setEnabled(false);

						}
					});

				}
			} catch (Exception e) {
				e.printStackTrace();
				ShowPopapMessage("დაფიქსირდა შეცდომა");
			}

		}
	}

	// Email გაგზავნის ფუნქცია

	public void ApishaSendEmailToServer() {

		// The email button only becomes visible after a spin stops, and by then jsonresult has
		// been filled from the reply.
		class SendEmailToServer extends AsyncTask<String, Void, String> {
			ProgressDialog pDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(getActivity());
				pDialog.setCancelable(false);
				pDialog.show();
				pDialog.setContentView(R.layout.custom_progressdialog);
			}

			@Override
			protected String doInBackground(String... params) {

				InputStream inputStream = null;
				HttpClient httpClient = new DefaultHttpClient();

				try {
					HttpGet httpGet = new HttpGet(
						"http://kino.example/train/cinemaiponeappapi/SaveNamber.aspx?U_K="
							+ jsonresult.WinCode
							+ "&Email="
							+ URLEncoder.encode(latteryinputvalue.getText().toString(), "UTF-8"));

					HttpResponse httpResponse = httpClient.execute(httpGet);

					System.out.println("httpResponse");

					inputStream = httpResponse.getEntity().getContent();

					InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);

					BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);

					StringBuilder stringBuilder = new StringBuilder();

					String bufferedStrChunk = null;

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
				}

				catch (IOException ioe) {
					System.out
						.println("Second exception generates caz of httpResponse :"
							+ ioe);

					ioe.printStackTrace();
				}

				return null;
			}

			// after Successfull Executing
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				Log.e("result isssssssss", "" + result);

				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}

				// a failed request sent nothing
				if (result == null) {
					ShowPopapMessage("დაფიქსირდა შეცდომა");
					return;
				}

				// Any non-null reply counts as success; its content is not checked.
				dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.show();

				Button restart = (Button) dialog.findViewById(R.id.restart);
				TextView worning = (TextView) dialog.findViewById(R.id.gotoauto);
				worning.setText("Done");
				worning.setTypeface(MainmoviesActivity.dejavusans);
				restart.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

						// Confirming the Done dialog starts MainmoviesActivity.
						Intent in = new Intent(getActivity(),
							MainmoviesActivity.class);
						startActivity(in);

					}
				});

			}
		}

		// A new task is created on each call, since each AsyncTask runs only once.
		new SendEmailToServer().execute();

	}

}
