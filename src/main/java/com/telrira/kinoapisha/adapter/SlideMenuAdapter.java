/*
 * Feeds a slide-out menu list: each row pairs the label and the drawable resource at the same
 * index of two arrays, and rows are recycled through a UserHolder kept as the view's tag.
 */
package com.telrira.kinoapisha.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrira.kinoapisha.MainmoviesActivity;
import com.telrira.kinoapisha.R;

@SuppressLint("InflateParams")
public class SlideMenuAdapter extends BaseAdapter
{
    private Context mContext;
	private final int[] Imageid;
	private final String[] menu_items_id;
	
	/**
	 * Static, so it is shared by all instances and replaced by each new constructor call.
	 */
	private static LayoutInflater inflater = null;

	UserHolder holder = null;
	public SlideMenuAdapter(Context c,String[] names,int[] ImageId)
	{
		mContext = c;

		Imageid = ImageId;
		menu_items_id = names;

		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// The count follows the image array, so the names array must be at least as long.
		return Imageid.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;	
				
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag and skips findViewById.
		if (row == null) 
		{
			holder = new UserHolder();
			row = inflater.inflate(R.layout.apisha_slidemenu_adaper, null);

			holder.textView = (TextView) row.findViewById(R.id.desc);
			holder.imageView = (ImageView) row.findViewById(R.id.photo);
		} 
		else 
		{
			holder = (UserHolder) row.getTag();		
		}
		holder.textView.setText(menu_items_id[position]);	
		// The typeface is a static field of MainmoviesActivity and must be loaded before the menu
		// draws.
		holder.textView.setTypeface(MainmoviesActivity.dejavusans);
		holder.imageView.setImageResource(Imageid[position]);
		// The tag is set on every pass so that a newly inflated row carries its holder when it is
		// recycled.
		row.setTag(holder);
		return row;
	}
}
