/*
 * Shows the about screen: onCreateView inflates the layout and fills its text view with the whole
 * apishaabout.txt asset. It also changes views that MainmoviesActivity holds in static fields: it
 * hides the facebook view, sets the title and its font, and disables the list, the login button
 * and lv_stone while this page is shown. Those static fields must already be set when the fragment
 * is created.
 */
package com.telrira.kinoapisha.fragmentcomponents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrira.kinoapisha.MainmoviesActivity;
import com.telrira.kinoapisha.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ApishaAbout extends Fragment   {
	public static final String TAG = ApishaAbout.class.getSimpleName();
	private TextView apishaabouttext;

	public static ApishaAbout newInstance() {
		return new ApishaAbout();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.apisha_about, container,
				false);

		MainmoviesActivity.facebook_watching.setVisibility(View.INVISIBLE);

		apishaabouttext = (TextView) rootView
				.findViewById(R.id.apishaabouttext);
		apishaabouttext.setText(readFileFromAssets());
		apishaabouttext.setTypeface(MainmoviesActivity.dejavusans);

		MainmoviesActivity.apishatitle.setText("KinoApisha");

		MainmoviesActivity.listView.setEnabled(false);

		MainmoviesActivity.fb_login.setEnabled(false);

		MainmoviesActivity.lv_stone.setEnabled(false);

		MainmoviesActivity.apishatitle
				.setTypeface(MainmoviesActivity.dejavusans);

		return rootView;

	}

	/**
	 * Reads the asset one line at a time and adds "\n" after each line, so the result always ends
	 * with a newline unless it is empty. Needs an attached activity for getActivity. On
	 * IOException it prints the trace and returns what was read so far, which is empty if the open
	 * failed.
	 */
	public String readFileFromAssets() {
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		String temp;

		try {
			br = new BufferedReader(new InputStreamReader(getActivity()
					.getAssets().open("apishaabout.txt")));
			while ((temp = br.readLine()) != null) {
				sb.append(temp + "\n");
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing is in finally so the reader is released whether or not reading failed.
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
