/*
 * Builds one film's detail page from the fragment's arguments. The poster goes through
 * MyCustomImageLoader, and each text field gets its label prefix and the app's shared typeface.
 * The trailer button hands the "trailer" argument to whatever activity views that address. The
 * showtimes button copies three values into a fresh bundle and swaps MoviesRolls into
 * content_frame.
 */
package com.telrira.kinoapisha.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrira.kinoapisha.MainmoviesActivity;
import com.telrira.kinoapisha.MoviesRolls;
import com.telrira.kinoapisha.R;
import com.telrira.kinoapisha.fragmentcomponents.mycustomimageloader.MyCustomImageLoader;

/**
 * One film's details, from the arguments that MainmoviesList's gallery puts in; its trailer and
 * its showtimes (MoviesRolls) are one tap away.
 */
public class MoviewListResult extends Fragment {

	/**
	 * The tag MoviewListResult is registered under, so the fragment manager can find it.
	 */
	public static final String TAG = MoviewListResult.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.moview_list_result, container, false);
		// Final because both click listeners read it long after this method returns, and the
		// arguments must have been set before the view is created.
		final Bundle bundle = getArguments();

		new MyCustomImageLoader(getActivity()).DisplayImage(bundle.getString("image"),
				(ImageView) rootView.findViewById(R.id.resultimage));

		setText(rootView, R.id.resulttitle, bundle.getString("title"));
		setText(rootView, R.id.resultcategory, "Genre: " + bundle.getString("category"));
		setText(rootView, R.id.resultwriter, "Writer: " + bundle.getString("writer"));
		setText(rootView, R.id.resultstars, "Stars: " + bundle.getString("stars"));
		setText(rootView, R.id.resultgeotime, "Georgia: " + bundle.getString("geotime"));
		setText(rootView, R.id.resultworldtime, "World: " + bundle.getString("worldtime"));
		setText(rootView, R.id.resultdescraption, bundle.getString("descraption"));
		setText(rootView, R.id.resultimdb, "IMDb " + bundle.getString("imdb"));

		Button trailer = (Button) rootView.findViewById(R.id.resulttrailer);
		trailer.setTypeface(MainmoviesActivity.dejavusans);
		trailer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an action and a data address are given, so the system picks whichever
				// installed viewer handles that address.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(bundle.getString("trailer")));
				startActivity(i);
			}
		});

		Button showtimes = (Button) rootView.findViewById(R.id.resultshowtimes);
		showtimes.setTypeface(MainmoviesActivity.dejavusans);
		showtimes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the title, imdb and category travel on; MoviesRolls gets no poster, times
				// or trailer from here.
				Bundle rolls = new Bundle();
				rolls.putString("title", bundle.getString("title"));
				rolls.putString("imdb", bundle.getString("imdb"));
				rolls.putString("category", bundle.getString("category"));
				MoviesRolls fragment = MoviesRolls.newInstance();
				fragment.setArguments(rolls);
				// replace together with addToBackStack(null) means Back pops MoviesRolls and shows
				// this page again with its views rebuilt from the same arguments.
				getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, MoviesRolls.TAG).addToBackStack(null).commit();
			}
		});

		return rootView;
	}

	/**
	 * Used for every text field here: finds the TextView by id, sets the text, and applies the
	 * dejavusans typeface that MainmoviesActivity holds statically.
	 */
	private static void setText(View rootView, int id, String text) {
		TextView view = (TextView) rootView.findViewById(id);
		view.setText(text);
		view.setTypeface(MainmoviesActivity.dejavusans);
	}
}
