/*
 * Shows a horizontal gallery of films built from a schedule JSON, lets the user filter it by
 * cinema and open a film's details, and adds Facebook login plus a location-gated lottery check.
 * onCreateView wires the views and starts ParseJsonFromServer, which fills the static arrayOfList
 * and binds the adapter. Cinema taps instead re-parse SpleshScreen.my_json through
 * ShowMoviesByNames. Gallery selection and clicks index arrayOfList by position, so the list and
 * the adapter must stay in step. The Facebook profile callback writes through the static editor
 * that onCreateView assigns, and the lottery needs a valid session, a location fix and closeness
 * to a cinema before CheckLattery runs.
 */
package com.telrira.kinoapisha.fragmentcomponents;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrira.kinoapisha.MainmoviesActivity;
import com.telrira.kinoapisha.R;
import com.telrira.kinoapisha.SpleshScreen;
import com.telrira.kinoapisha.activities.MoviewListResult;
import com.telrira.kinoapisha.adapter.AzercellMainPageAdapter;
import com.telrira.kinoapisha.facebook.BaseRequestListener;
import com.telrira.kinoapisha.facebook.SessionEvents;
import com.telrira.kinoapisha.facebook.SessionStore;
import com.telrira.kinoapisha.fragmentcomponents.mycustomimageloader.MyCustomImageLoader;
import com.telrira.kinoapisha.jsonmodel.CinemaInfoModel;
import com.telrira.kinoapisha.jsonmodel.CinemaModel;
import com.telrira.kinoapisha.lattery.MainLattery;
import com.telrira.kinoapisha.lattery.ResultJson;
import com.telrira.kinoapisha.network.Utils;
import com.telrira.kinoapisha.networkconnection.ConnectionDetector;
import com.telrira.kinoapisha.serverside.ServerItems;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own selection listener, so moving through the gallery swaps the blurred
 * backdrop.
 */
public class MainmoviesList extends Fragment implements AdapterView.OnItemSelectedListener {
	public static final String TAG = MainmoviesList.class.getSimpleName();
	/**
	 * Prefix joined to the image file names in the schedule (small_img, ipone_4_blur) to form full
	 * image URLs.
	 */
	String imageurl = "http://cinema-api.example/train/CinemaIponeAppApi/upload/";
	/**
	 * Schedule endpoint, fetched once per onCreateView when a connection is reported.
	 */
	private String apisha_url = "http://cinema-api.example/train/cinemaiponeappapi/data.aspx";
	private ConnectionDetector con;
	public MyCustomImageLoader imageLoader;
	/**
	 * Films now shown in the gallery. It is static and shared across instances, and the gallery
	 * callbacks read it by position.
	 */
	public static List<ServerItems> arrayOfList;
	private ParseJsonFromServer cs;
	public static Gallery main_listview;
	private AzercellMainPageAdapter objAdapter;
	/**
	 * Last selected or clicked gallery position; static, so a new instance can restore it in
	 * onCreateView.
	 */
	public static int mPosition;
	/**
	 * Overwritten by each parse and by item clicks, so it holds the session list of whichever
	 * cinema was handled last.
	 */
	public static ArrayList<CinemaInfoModel> cinemaInfoArray;
	private ResultJson jsonresult=null;
	private ImageView mSwitcher, facebook_btn,lattery;
	private Context context;
	private Dialog dialog;
	private CheckLattery checklattery;
	private TextView rustsaveli,amirani,apolo;
	
	
	
	/**
	 * Reference coordinates, in decimal degrees, of two cinemas; the lottery check compares the
	 * device position against them.
	 */
	private double rustavelilatitude=41.696767,rustavelilongitude=44.799815 ;
	/**
	 * The two distance fields are recomputed on each lottery tap and are measured in degrees, not
	 * metres.
	 */
	private double amiranilatitude=41.708354,amiranilongitude=44.785386,rustavelidistance,amiranidistance ;
	
	
	
	public static MainmoviesList newInstance() {
		return new MainmoviesList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.main_movies_list, container,
				false);
		// Hides the activity's Facebook indicator while this list is on screen.
		MainmoviesActivity.facebook_watching.setVisibility(View.INVISIBLE);
		mSwitcher = (ImageView) rootView.findViewById(R.id.rootNode);
		main_listview = (Gallery) rootView.findViewById(R.id.horizontallistview);
		main_listview.setOnItemSelectedListener(this);
		// Restores the position kept in the static mPosition by an earlier instance.
		main_listview.setSelection(mPosition);
	    
	    rustsaveli=(TextView)rootView.findViewById(R.id.rustsaveli);
	    apolo=(TextView)rootView.findViewById(R.id.apolo);
	    amirani=(TextView)rootView.findViewById(R.id.amirani);
	    


		// A fresh list on each view creation, so the schedule task appends into an empty list;
		// this also replaces the list any earlier instance shared.
		arrayOfList = new ArrayList<ServerItems>();
		con = new ConnectionDetector(getActivity());
		cs = new ParseJsonFromServer();
		lattery=(ImageView)rootView.findViewById(R.id.lattery);
		facebook_btn=(ImageView)rootView.findViewById(R.id.facebook_btn);

		// The tracker is created before the handlers below are wired, because the lottery handler
		// reads it.
		gps = new GPSTracker(getActivity());
		// Without a reported connection the schedule task never runs, and the gallery gets no
		// adapter until a cinema filter is tapped.
		if (!con.isConnectingToInternet()) {
			ShowAllertDialog("No Internet Connection");
		} else {
			cs.execute(apisha_url);

		}

		context = getActivity();
		// Placeholder task; each qualifying lottery tap replaces it with a new one before
		// executing.
		checklattery=new CheckLattery();
		imageLoader = new MyCustomImageLoader(getActivity());
		// Stores the editor in the static field that the Facebook profile callback writes through,
		// so this must run before any login completes.
		editor = MainmoviesActivity.sharedPreferences.edit();

		MainmoviesActivity.apishatitle.setText("KinoAfisha");
		MainmoviesActivity.apishatitle.setTypeface(MainmoviesActivity.dejavusans);
		lattery.setEnabled(true);
		
		
		
		
		facebook_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The unbraced if guards the login call, so a tap does nothing while the session
				// is valid.
				if(!MainmoviesActivity.mFacebook.isSessionValid())
					
				
				LoginFacebook();
				
			}
		});
		
		
		
		
		
		lattery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Lottery entry needs three things in order: a valid Facebook session, then a
				// location fix, then closeness to one of the two cinemas. Each failed step shows
				// its own alert or the location settings prompt.
				if(MainmoviesActivity.mFacebook.isSessionValid()){
				if(gps.canGetLocation()){
				    double latitude=gps.getLatitude();
				    double longitude=gps.getLongitude();
				    // Plain Euclidean distance in degrees. Example: a fix at 41.6970, 44.7995
				    // differs from the first cinema by 0.000233 and -0.000315, so sqrt(5.43e-8 +
				    // 9.92e-8) is about 0.00039, which is under 0.001 and starts the check.
				    rustavelidistance=Math.sqrt(Math.pow(latitude - rustavelilatitude, 2) + Math.pow(longitude - rustavelilongitude, 2));
				    amiranidistance=Math.sqrt(Math.pow(latitude - amiranilatitude, 2) + Math.pow(longitude - amiranilongitude, 2));
				    System.out.println(rustavelidistance);
				    System.out.println(amiranidistance);
				    
				    // A fix within 0.001 degrees of either cinema qualifies. At these latitudes
				    // that is about 111 m north to south and about 83 m east to west.
				    if(rustavelidistance<0.001 || amiranidistance<0.001 ){
					// an AsyncTask can run only once, so each check needs a new one
					checklattery=new CheckLattery();
					checklattery.execute();
				    }else
				    	ShowAllertDialog("ლატარიაში მონაწილეობის მისაღებად,გთხოვთ მიბრძანდედ ჩვენს კინოთეატრებში");
				    }else{
				    	// Without a location fix the user gets the tracker's settings prompt
				    	// instead of an alert.
				    	gps.showSettingsAlert();
				    }
					
				}else{
					// This is the same message that the server's code 500 shows in CheckLattery.
					ShowAllertDialog("გაიარეთ ავტორიზაცია");
					
				}
			}
		});
		
		
		
		
		
		rustsaveli.setTypeface(MainmoviesActivity.dejavusans);
		amirani.setTypeface(MainmoviesActivity.dejavusans);
		apolo.setTypeface(MainmoviesActivity.dejavusans);
		// Each cinema tab highlights itself, greys the other two and rebuilds the gallery from the
		// schedule text in SpleshScreen.my_json, keeping only films for the cinema name passed.
		rustsaveli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				rustsaveli.setTextColor(Color.parseColor("#c42a29"));
				amirani.setTextColor(Color.parseColor("#696769"));
				apolo.setTextColor(Color.parseColor("#696769"));
				
				ShowMoviesByNames(SpleshScreen.my_json,"რუსთაველი");
				
		
			}
		});
		
		amirani.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				amirani.setTextColor(Color.parseColor("#c42a29"));
				rustsaveli.setTextColor(Color.parseColor("#696769"));
				apolo.setTextColor(Color.parseColor("#696769"));
				
				// The name must equal the schedule's cinemaName value exactly, character for
				// character.
				ShowMoviesByNames(SpleshScreen.my_json,"ამირანი");
				
		
			}
		});
		
		apolo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				apolo.setTextColor(Color.parseColor("#c42a29"));
				rustsaveli.setTextColor(Color.parseColor("#696769"));
				amirani.setTextColor(Color.parseColor("#696769"));
				
				ShowMoviesByNames(SpleshScreen.my_json,"აპოლო ბათუმი");
	
			}
		});
		
		
		// Tapping a film opens its detail fragment, filled from the tapped item in arrayOfList.
		main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPosition = position;
				ServerItems mainItem = arrayOfList.get(position);
				// If the film has no cinemas, or its cinemas have no sessions, the loops run zero
				// times and no detail fragment opens.
				ArrayList<CinemaModel> cinemas = mainItem.getCinema();

				for (int i = 0; i < cinemas.size(); i++) {
					CinemaModel cinema = cinemas.get(i);
					cinemaInfoArray = cinema.getCinemTimeInfo();
					// A replace is committed once per session with the same bundle, so the screen
					// left showing is the one from the last commit. cinemaInfoArray is left
					// holding the last cinema's sessions.
					for (int j = 0; j < cinemaInfoArray.size(); j++) {
						MoviewListResult newFragment = new MoviewListResult(); 
						FragmentTransaction transaction=getFragmentManager().beginTransaction();
						
						
						Bundle bundle=new Bundle();
						// The detail screen gets the blurred backdrop URL, not the small poster.
						bundle.putString("image", arrayOfList.get(position).getBlurimage());
						bundle.putString("title",arrayOfList.get(position).getTitle());
						bundle.putString("trailer", arrayOfList.get(position).getYoutube());
						bundle.putString("category", arrayOfList.get(position).getCategory());
						bundle.putString("writer", arrayOfList.get(position).getWritten());
						bundle.putString("stars", arrayOfList.get(position).getStars());
						bundle.putString("geotime", arrayOfList.get(position).getGeorgia_time());
						bundle.putString("worldtime", arrayOfList.get(position).getWold_time());
						bundle.putString("descraption", arrayOfList.get(position).getDescraption());
						bundle.putString("imdb", arrayOfList.get(position).getImdb());
						newFragment.setArguments(bundle);
						transaction.replace(R.id.content_frame,newFragment);
						transaction.commit();

					}
				}
			}

		});
		return rootView;
	}

	/**
	 * Rebuilds arrayOfList from the raw schedule text, keeping only films that list the given
	 * cinema and attaching only that cinema's sessions to each. A film that lists the same cinema
	 * name twice is added twice. Any JSON or date error stops the parse at that point and keeps
	 * the films added so far.
	 */
	@SuppressLint("SimpleDateFormat")
	public void ShowMoviesByNames(String server,String cinemaname) {
		try {
	
			// The list is cleared first, so a null or malformed schedule leaves it empty or
			// partial.
			arrayOfList.clear();
			// A null schedule becomes a JSONException so it reaches the shared catch.
			if (server == null)
				throw new JSONException("no schedule");
			JSONArray mainJson = new JSONArray(server);
			int mainJSONLength = mainJson.length();

			for (int i = 0; i < mainJSONLength; i++) {

				JSONObject objJson = mainJson.getJSONObject(i);
				JSONObject cinema = objJson.getJSONObject("Cinemas");
				JSONArray cinemasarray = cinema.getJSONArray("Cinemaname");
				int cinemaArrayLength = cinemasarray.length();

				for (int a = 0; a < cinemaArrayLength; a++) {
					JSONObject objJson1=cinemasarray.getJSONObject(a);


					if (objJson1.getString("cinemaName").equals(cinemaname)) {

						// This is the same object as objJson, read again by index.
						JSONObject objJsonChild = mainJson.getJSONObject(i);
						ServerItems objItem = new ServerItems();
						Log.e("Cinema name issss",cinemaname);
						objItem.setImage((imageurl + objJsonChild
								.getString("small_img")));
						objItem.setTitle(objJsonChild.getString("title"));
						objItem.setPosterId(objJsonChild.getString("posterId"));
						objItem.setYoutube(objJsonChild.getString("youtube"));
						objItem.setCategory(objJsonChild.getString("category"));

						objItem.setWritten(objJsonChild.getString("written"));
						objItem.setStars(objJsonChild.getString("stars"));
						objItem.setImdb(objJsonChild.getString("imdb"));
						objItem.setWold_time(objJsonChild
								.getString("wold_time"));
						objItem.setGeorgia_time(objJsonChild
								.getString("georgia_time"));
						objItem.setDescraption(objJsonChild
								.getString("descraption"));

						objItem.setBlurimage((imageurl + objJsonChild
								.getString("ipone_4_blur")));

						ArrayList<CinemaModel> cinemasArrayList = new ArrayList<CinemaModel>();
						CinemaModel cinemamodel = new CinemaModel();
						// The stored name is the filter argument, which equals the JSON value
						// because of the check above.
						cinemamodel.setName(cinemaname);

						JSONArray timeJsonArray = cinemasarray
								.getJSONObject(a).getJSONArray("info");

						cinemaInfoArray = new ArrayList<CinemaInfoModel>();

						for (int k = 0; k < timeJsonArray.length(); k++) {
							
							JSONObject infoObject=timeJsonArray.getJSONObject(k);
							
							CinemaInfoModel cinemaTime = new CinemaInfoModel();
							cinemaTime.setTime(infoObject.getString("time"));
							System.out.println(cinemaTime.getTime());
							
							cinemaTime.setHole(timeJsonArray.getJSONObject(k)
									.getString("hole"));
							System.out.println(cinemaTime.getHole());

							// Start and end dates must be MM/dd/yyyy. Parsing and formatting with
							// the same pattern pads the fields, so a day written as 7 comes back
							// as 07.
							SimpleDateFormat df = new SimpleDateFormat(
									"MM/dd/yyyy");
							Date _d = df.parse(timeJsonArray.getJSONObject(k)
									.getString("start_time"));
							Date _d1 = df.parse(timeJsonArray.getJSONObject(k)
									.getString("end_time"));
							SimpleDateFormat new_df = new SimpleDateFormat(
									"d MMM");
							String setStartTimewithoutformat = df.format(_d);
							String setEndtimewithoutformat = df.format(_d1);
							// The start date goes through dateFormatter to "d MMM", then is parsed
							// and formatted again with that pattern. When parsing succeeds, this
							// round trip leaves the text unchanged.
							String datetimeformat = dateFormatter(timeJsonArray
									.getJSONObject(k).getString("start_time"));
							Date datetime = new_df.parse(datetimeformat);
							String ttime = new_df.format(datetime);
							cinemaTime.setStartTimePeriod(ttime);
							cinemaTime.setTimeformat(setStartTimewithoutformat);
							cinemaTime.setEndTimeFormat(setEndtimewithoutformat);
							cinemaInfoArray.add(cinemaTime);
						}
						cinemamodel.setCinemTimeInfo(cinemaInfoArray);
						cinemasArrayList.add(cinemamodel);
						objItem.setCinema(cinemasArrayList);

						arrayOfList.add(objItem);

					} 
				}
				// This call sits inside the outer loop, so the adapter is rebuilt once per film in
				// the schedule. An empty schedule array leaves the earlier adapter in place.
				setAdapterToListview();
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {

			e.printStackTrace();
		}
	}
	/**
	 * Converts MM/dd/yyyy text to the day number followed by the locale's short month name; for
	 * example, month 03, day 07 becomes 7 and the short name of the third month. Any failure
	 * returns the input unchanged.
	 */
	private String dateFormatter(String inputDate) {
		String inputFormat = "MM/dd/yyyy";
		String outputFormat = "d MMM";
		String outputDate;
		try {
			SimpleDateFormat df_input = new SimpleDateFormat(inputFormat);
			SimpleDateFormat df_output = new SimpleDateFormat(outputFormat);
			Date parsed = df_input.parse(inputDate);
			outputDate = df_output.format(parsed);
		} catch (Exception e) {
			outputDate = inputDate;
		}
		return outputDate;
	}
	

	/**
	 * Builds a new adapter over the shared list on every call.
	 */
	public void setAdapterToListview() {
		objAdapter = new AzercellMainPageAdapter(getActivity(),
				R.layout.apisha_main_page_adapter, arrayOfList);

		main_listview.setAdapter(objAdapter);

	}
	
	
	/**
	 * Downloads the backdrop for the given position on the calling thread and sets it as the
	 * backdrop view's background. It blocks until the download ends, and errors only print a stack
	 * trace.
	 */
	@SuppressLint("SimpleDateFormat")
	public void loadimagePosition(int galleryposition) {

		URL url;
		Bitmap bmp;
		try {
			url = new URL(arrayOfList.get(galleryposition).getBlurimage());

			bmp = BitmapFactory.decodeStream(url
					.openConnection().getInputStream());
			Drawable drawable = new BitmapDrawable(bmp);
			mSwitcher.setBackgroundDrawable(drawable);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Returns null on any exception, including a malformed URL.
	 */
	private Drawable LoadImageFromWebOperations(String url) {
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			Drawable d = Drawable.createFromStream(is, "src name");
			return d;
		} catch (Exception e) {
			System.out.println("Exc=" + e);
			return null;
		}
	}

	/**
	 * Keeps the selection in mPosition and loads that film's blurred image into the backdrop
	 * through MyCustomImageLoader.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		mPosition = position;
		imageLoader.DisplayImage(arrayOfList.get(position).getBlurimage(),
				mSwitcher);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Fetches the full schedule off the main thread and fills arrayOfList with every film and
	 * every cinema, unlike the filtered parse.
	 */
	private class ParseJsonFromServer extends AsyncTask<String, Void, String> {

		ProgressDialog pDialog;

		/**
		 * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
		 * dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setCancelable(false);
			pDialog.show();
			// The custom layout is set after show, since a progress dialog builds its own layout
			// when it is first shown.
			pDialog.setContentView(R.layout.custom_progressdialog);
		}

		protected String doInBackground(String... params) {
			// onPostExecute treats a null result from the request as a failure.
			return Utils.getJSONString(params[0]);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			try {
				// a failed request gives no schedule to parse
				if (result == null)
					throw new JSONException("no schedule");
				// Films are appended to the list created in onCreateView; a failure part way
				// through keeps the films already added.
				JSONArray mainArray = new JSONArray(result);
				for (int i = 0; i < mainArray.length(); i++) {
					ServerItems movie = new ServerItems();
					JSONObject movieJsonObject = mainArray.getJSONObject(i);
					movie.setTitle(movieJsonObject.getString("title"));
					movie.setImage((imageurl + movieJsonObject
							.getString("small_img")));
					movie.setPosterId(movieJsonObject.getString("posterId"));
					movie.setBlurimage(imageurl
							+ movieJsonObject.getString("ipone_4_blur"));
					movie.setDescraption(movieJsonObject
							.getString("descraption"));
					movie.setCategory(movieJsonObject.getString("category"));
					movie.setDirector(movieJsonObject.getString("director"));
					movie.setWritten(movieJsonObject.getString("written"));
					movie.setStars(movieJsonObject.getString("stars"));
					movie.setImdb(movieJsonObject.getString("imdb"));
					movie.setGeorgia_time(movieJsonObject
							.getString("georgia_time"));
					movie.setWold_time(movieJsonObject.getString("wold_time"));
					movie.setYoutube(movieJsonObject.getString("youtube"));
					JSONArray cinemasJsonArray = movieJsonObject
							.getJSONObject("Cinemas").getJSONArray("Cinemaname");
					ArrayList<CinemaModel> cinemasArrayList = new ArrayList<CinemaModel>();
					for (int j = 0; j < cinemasJsonArray.length(); j++) {
						CinemaModel cinema = new CinemaModel();
						cinema.setName(cinemasJsonArray.getJSONObject(j)
								.getString("cinemaName"));
						JSONArray timeJsonArray = cinemasJsonArray
								.getJSONObject(j).getJSONArray("info");
						// Reassigned per cinema, so afterwards it holds the last cinema's
						// sessions.
						cinemaInfoArray = new ArrayList<CinemaInfoModel>();
						for (int k = 0; k < timeJsonArray.length(); k++) {
							CinemaInfoModel timeInfo = new CinemaInfoModel();
							timeInfo.setTime(timeJsonArray.getJSONObject(k)
									.getString("time"));
							timeInfo.setHole(timeJsonArray.getJSONObject(k)
									.getString("hole"));

							SimpleDateFormat df = new SimpleDateFormat(
									"MM/dd/yyyy");
							Date _d = df.parse(timeJsonArray.getJSONObject(k)
									.getString("start_time"));
							Date _d1 = df.parse(timeJsonArray.getJSONObject(k)
									.getString("end_time"));
							SimpleDateFormat new_df = new SimpleDateFormat(
									"d MMM");
							String setStartTimewithoutformat = df.format(_d);
							String setEndtimewithoutformat = df.format(_d1);
							String datetimeformat = dateFormatter(timeJsonArray
									.getJSONObject(k).getString("start_time"));
							Date datetime = new_df.parse(datetimeformat);
							String ttime = new_df.format(datetime);
							timeInfo.setStartTimePeriod(ttime);
							timeInfo.setTimeformat(setStartTimewithoutformat);
							timeInfo.setEndTimeFormat(setEndtimewithoutformat);
							cinemaInfoArray.add(timeInfo);
						}
						cinema.setCinemTimeInfo(cinemaInfoArray);

						cinemasArrayList.add(cinema);

					}
					movie.setCinema(cinemasArrayList);

					arrayOfList.add(movie);
				}

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (ParseException e) {

				e.printStackTrace();
			}

			// Dismissal and the adapter update run even after a failed parse, so the gallery shows
			// whatever was parsed, possibly nothing.
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			setAdapterToListview();

		}

	}
	
	
	
	
	
	
	
	
	
	
	/*******************************Facebook------part of the content**************************************/
	
	
	public static SharedPreferences.Editor editor;
	
	
	
	/**
	 * Starts Facebook authorization with the activity's permission list; the result arrives in
	 * LoginDialogListener.
	 */
	public void LoginFacebook() {

		MainmoviesActivity.mFacebook.authorize(getActivity(),
				MainmoviesActivity.mPermissions, new LoginDialogListener());

	}

	/**
	 * On success the session is saved and then the profile is fetched. Every failure path, cancel
	 * included, reports through SessionEvents.onLoginError.
	 */
	private final class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			SessionStore.save(MainmoviesActivity.mFacebook, getActivity());
			getProfileInformation();

		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	/**
	 * Requests the "me" profile. Parsing and view updates are posted to the UI thread, and the
	 * empty handlers below drop request errors.
	 */
	@SuppressLint("SdCardPath")
	public void getProfileInformation() {

		MainmoviesActivity.mAsyncRunner.request("me", new BaseRequestListener() {
			@SuppressLint("CommitPrefEdits")
			public void onComplete(final String response, final Object state) {

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						JSONObject jsonobject;

						try {
							jsonobject = new JSONObject(response);
							MainmoviesActivity.facebook_userid = jsonobject.getString("id");
							
							MainmoviesActivity.facebook_username = jsonobject.getString("name");
							// Turns encoded spaces in the name back into real spaces.
							MainmoviesActivity.facebook_username=MainmoviesActivity.facebook_username.replace("%20", " ");
							editor.putString("fb_name", MainmoviesActivity.facebook_username);
							editor.putString("fb_id", MainmoviesActivity.facebook_userid);
							
							MainmoviesActivity.fb_name.setText(MainmoviesActivity.facebook_username);
							getFacebookAvatar(MainmoviesActivity.facebook_userid);

							// The name and id are committed together, after the avatar download
							// has started.
							editor.commit();
							
							
							

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

			}
			
			public void onIOException(IOException e, Object state) {
			}

			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			public void onFacebookError(FacebookError e, Object state) {
			}

		}); 

	}
	
	
	
	/**
	 * Builds the avatar URL by putting the given id in place of {UID} in the activity's template,
	 * downloads the bitmap in the background into MainmoviesActivity.bit and shows it on the login
	 * button. It returns the id unchanged as soon as the task starts.
	 */
	public String getFacebookAvatar(final String facebookuser_id)

	   {
		

	       class Facebook_Avatar extends AsyncTask<String, Void, Void>
	       {
	           @SuppressLint("SdCardPath")
			@Override
	           protected Void doInBackground(String... strings)
	           {
	        	   
	        	   
	        	   
	        		try {
	        			String avatar = MainmoviesActivity.facebook_avatar.replace("{UID}", facebookuser_id);
	        		    MainmoviesActivity.img_value = new URL(avatar);
	        		    // If the download fails, bit keeps its earlier value, and onPostExecute
	        		    // still shows that value.
	        		    MainmoviesActivity.bit =BitmapFactory.decodeStream(MainmoviesActivity.img_value.openConnection().getInputStream());
	        		    
	        		    
	        		} catch (MalformedURLException e) {
	        			e.printStackTrace();
	        		} catch (IOException e) {
	        			e.printStackTrace();
	        		}   

	               
	               return null;
	           }
	           
	          
	           
	           @Override
	           protected void onPostExecute(Void result) {
	        	   
	        	   MainmoviesActivity.fb_login.setImageBitmap(MainmoviesActivity.bit);
	        	   
			}
	      
	       }
	       new Facebook_Avatar().execute();
	   

	   return facebookuser_id;
	    

	   }
	
	
	
	/******************************************location------tracker*************************************************/
	
	
	private GPSTracker gps;
	
	
	
	
	
	
	/**
	 * Asks the lottery server, with the URL-encoded Facebook access token, whether this user may
	 * take part, then routes the user by the returned code.
	 */
	private class CheckLattery extends AsyncTask<String, Void, String>{
		ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setCancelable(false);
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
			// The button is disabled while the request runs so that a second tap cannot start
			// another check.
			lattery.setEnabled(false);
		}
		@Override
		protected String doInBackground(String... params) {
			HttpResponse httpResponse;
			
			
			HttpClient httpClient = new DefaultHttpClient();
			try {
				
				HttpGet httpGet = new HttpGet("http://cinema-api.example/train/cinemaiponeappapi/LataryInfo.aspx?Access_Token="+URLEncoder.encode(MainmoviesActivity.mFacebook.getAccessToken(), "UTF-8"));
				httpResponse = httpClient.execute(httpGet);
				System.out.println("httpResponse");
				
				InputStream inputStream = httpResponse.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				StringBuilder stringBuilder = new StringBuilder();
				String bufferedStrChunk = null;

				// readLine drops line breaks, so the body is joined without them.
				while((bufferedStrChunk = bufferedReader.readLine()) != null){
					stringBuilder.append(bufferedStrChunk);
				}
				


				System.out.println("Returning value of doInBackground :" + stringBuilder.toString());
				return stringBuilder.toString();

			} catch (ClientProtocolException cpe) {
				System.out.println("Exception generates caz of httpResponse :" + cpe);
				cpe.printStackTrace();
			} catch (IOException ioe) {
				System.out.println("Second exception generates caz of httpResponse :" + ioe);
				ioe.printStackTrace();
			}
			
			
			// Null marks a failed request. onPostExecute then cannot build a JSONObject and shows
			// the generic error alert.
			return null;
		}
		
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			GsonBuilder gsonb = new GsonBuilder();
			
			Gson gson = gsonb.create();
			Log.e("REsult issssss", "" + result);
			// The button is re-enabled before parsing, so every outcome, errors included, frees
			// it.
			lattery.setEnabled(true);
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			try {
				
				JSONObject jsonobject = new JSONObject(result);

				jsonresult = gson.fromJson(jsonobject.toString(),ResultJson.class);
				
				// Code 800 replaces this fragment with the lottery screen, 500 shows the same
				// alert as the missing-session branch, and 400 and any other code show their own
				// alerts. A missing Code throws and lands in the catch with the generic error.
				if(jsonresult.Code.equals("800")){
					
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,MainLattery.newInstance(),MainLattery.TAG).commit();
				}else if(jsonresult.Code.equals("500")){
					
					ShowAllertDialog("გაიარეთ ავტორიზაცია");
					
				}else if(jsonresult.Code.equals("400")){
					ShowAllertDialog("თქვენ უკვე მიიღეთ მონაწილეობა გათამაშებაში, სცადეთ ხვალ!");
				}else{
					
					ShowAllertDialog("დაფიქსირდა შეცდომა");
					
				}
				
				
			} catch (Exception e1) {
				e1.printStackTrace();
				ShowAllertDialog("დაფიქსირდა შეცდომა");
			}
			
		}
		
		
		
	}
	
	
	
	/**
	 * Shows a titleless dialog with the given message and a button that dismisses it.
	 */
	public void ShowAllertDialog(String title) {
		
		// The dialog is built on getActivity(), so this needs the fragment to be attached.
		Context context=getActivity();
		
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.show();

		Button restart = (Button) dialog.findViewById(R.id.restart);
		TextView worning = (TextView) dialog.findViewById(R.id.gotoauto);
		
		worning.setText(title);
		
		worning.setTypeface(MainmoviesActivity.dejavusans);

		restart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

	}
	
	
	
}
