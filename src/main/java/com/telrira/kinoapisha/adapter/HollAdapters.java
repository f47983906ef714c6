/*
 * Backs a list of screenings from three parallel string lists: for each position, the day, hall
 * and time at that same index fill one freshly inflated row.
 */
package com.telrira.kinoapisha.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrira.kinoapisha.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class HollAdapters extends BaseAdapter{
	
	
	private final ArrayList<String> ApishaAdapterDays;
	private final ArrayList<String> ApishaAdapterHolls;
	private final ArrayList<String> ApishaAdapterTimes;
	private Context mContext;

	
	/**
	 * The lists are stored as given, not copied, so later changes to them show on the next redraw;
	 * holls and times must each be at least as long as days.
	 */
	public HollAdapters(Context c, ArrayList<String> days, ArrayList<String>holls, ArrayList<String> times) {
        mContext = c;
        ApishaAdapterDays = days;
        ApishaAdapterHolls = holls;
        ApishaAdapterTimes = times;
    }
	
	@Override
	public int getCount() {
		// The row count comes from days alone, so a shorter holls or times list makes getView fail
		// with IndexOutOfBoundsException at the first missing index.
		return ApishaAdapterDays.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item object, so the data can only be reached through the three lists.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return	position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity or this cast throws; convertView is ignored, so every
		// call inflates a new row.
		final View row = ((Activity) mContext).getLayoutInflater().inflate(R.layout.cinema_holl_adapter, parent, false);
		TextView adapterday = (TextView) row.findViewById(R.id.adapter_day);
		TextView adapter_holl = (TextView) row.findViewById(R.id.adapter_holl);
		TextView adapter_time = (TextView) row.findViewById(R.id.adapter_time);
		
	
		adapterday.setText(ApishaAdapterDays.get(position));
		
		adapter_holl.setText(ApishaAdapterHolls.get(position));
		System.out.println( ApishaAdapterHolls.size() );
		
		adapter_time.setText(ApishaAdapterTimes.get(position));		
		return row;
	}
	

}
