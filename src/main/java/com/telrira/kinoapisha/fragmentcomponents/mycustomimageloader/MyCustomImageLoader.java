/*
 * DisplayImage records the address for the view and shows a cached bitmap at once if there is one.
 * Otherwise it downloads on a three-thread pool that all loaders share. The finished bitmap goes
 * into a static cache shared by every instance. It is set on the main thread only if this loader
 * still maps the view to that address.
 */
package com.telrira.kinoapisha.fragmentcomponents.mycustomimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads pictures off the main thread, keeps them in memory, and shows each in its view unless
 * the view has been given another address meanwhile.
 */
public class MyCustomImageLoader {

	/**
	 * Static, so every loader shares downloaded bitmaps. It is synchronized because pool threads
	 * write while the main thread reads.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Static, so at most three downloads run at once across all loaders; further requests wait in
	 * the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Weak keys let a discarded view drop out of the map; the value is the newest address asked
	 * for that view.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MyCustomImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so even a cached hit overrides any download still
		// pending for this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap downloaded = download(url);
				// A failed download leaves the view unchanged and caches nothing.
				if (downloaded == null)
					return;
				memoryCache.put(url, downloaded);
				// Views may be changed only on the main thread, so the bitmap is posted there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was given another address meanwhile, the bitmap stays cached
						// but is not shown here.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(downloaded);
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// Returns null for data that does not decode, which the caller treats as a
				// failure.
				return BitmapFactory.decodeStream(in);
			} finally {
				// The finally block closes the stream even when decoding throws.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
