/*
 * Caches one menu row's label and icon views, so recycled rows skip lookups.
 */
package com.telrira.kinoapisha.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class UserHolder 
{
	public TextView textView;
	public ImageView imageView;
}
