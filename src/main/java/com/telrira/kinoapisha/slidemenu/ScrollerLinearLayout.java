package com.telrira.kinoapisha.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Holds the side menu (first child) beside the content (second child, as wide as this layout),
 * and slides the content aside to show the menu, or back to hide it.
 */
public class ScrollerLinearLayout extends LinearLayout {

	private final Scroller mScroller;
	private boolean mOpen;

	public ScrollerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measured again at this layout's full size, so the content stays as wide as the layout
		// beside the menu.
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A layout pass during a slide leaves the scroll alone. Otherwise it restores the resting
		// place: 0 shows the menu, and the menu's width hides it.
		if (mScroller.isFinished())
			scrollTo(mOpen ? 0 : getChildAt(0).getWidth(), 0);
	}

	/**
	 * Opens the menu when it is closed, and closes it when it is open.
	 */
	public void scroll() {
		mOpen = !mOpen;
		int target = mOpen ? 0 : getChildAt(0).getWidth();
		// Slides from wherever the content is now, so a second tap mid-slide reverses from there.
		// Takes 300 ms.
		mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
		post(mStep);
	}

	/** One frame of the slide, about sixty a second until the scroller has finished. */
	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postDelayed(this, 16);
			}
		}
	};
}
