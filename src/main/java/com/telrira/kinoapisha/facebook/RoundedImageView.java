/*
 * Clips every frame to a rounded rectangle the size of the view before ImageView draws, so the
 * picture's corners come out rounded.
 */
package com.telrira.kinoapisha.facebook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture with rounded corners.
 */
public class RoundedImageView extends ImageView {

	private final Path clip = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A quarter of the shorter side: a 200 by 120 view gets a radius of 30.
		float radius = Math.min(getWidth(), getHeight()) / 4f;
		// The one path is reused on each draw; reset drops the shape built for the previous size.
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
