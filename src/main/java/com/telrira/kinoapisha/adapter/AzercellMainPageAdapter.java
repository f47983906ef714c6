/*
 * Supplies the schedule gallery's views, one per ServerItems. Each view is a recycled one or a
 * newly inflated row layout, and the layout's root must itself be an ImageView. One
 * MyCustomImageLoader, shared by all rows, fetches the film's small image into it.
 */
package com.telrira.kinoapisha.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telrira.kinoapisha.fragmentcomponents.mycustomimageloader.MyCustomImageLoader;
import com.telrira.kinoapisha.serverside.ServerItems;

import java.util.List;

/**
 * The schedule's gallery: one poster a film.
 */
public class AzercellMainPageAdapter extends ArrayAdapter<ServerItems> {

	private final int row;
	private final MyCustomImageLoader imageLoader;

	public AzercellMainPageAdapter(Context context, int resource, List<ServerItems> items) {
		super(context, resource, items);
		row = resource;
		imageLoader = new MyCustomImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; inflating a new one casts the adapter's context to
		// Activity, so the adapter must be built with one.
		ImageView poster = (ImageView) (convertView != null ? convertView
				: ((Activity) getContext()).getLayoutInflater().inflate(row, parent, false));
		// The loader remembers the newest address for each view, so a recycled poster is not
		// overwritten by an older, slower download.
		imageLoader.DisplayImage(getItem(position).getImage(), poster);
		return poster;
	}
}
