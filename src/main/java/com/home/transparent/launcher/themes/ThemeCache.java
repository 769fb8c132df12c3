package com.home.transparent.launcher.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.util.HashMap;

/**
 * Downloads each theme image once, keeps it, and sets it on its view.
 */
public class ThemeCache {
	private static final ThemeCache INSTANCE = new ThemeCache();
	private final HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

	public static ThemeCache getInstance() {
		return INSTANCE;
	}

	/**
	 * Shows the image of the URL in the view; once it shows, the retry prompt is hidden. A failed
	 * download leaves the prompt as it is.
	 */
	public void loadBitmap(Context context, final String url, final CustomImageView imageView,
			boolean fade, float aspectRatio, final CustomRelativeLayout reloadLayout) {
		Bitmap cached;
		synchronized (mBitmaps) {
			cached = mBitmaps.get(url);
		}
		if (cached != null) {
			show(cached, imageView, reloadLayout);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				byte[] data = RequestToServer.download(url);
				return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					synchronized (mBitmaps) {
						mBitmaps.put(url, bitmap);
					}
					show(bitmap, imageView, reloadLayout);
				}
			}
		}.execute();
	}

	private static void show(Bitmap bitmap, CustomImageView imageView,
			CustomRelativeLayout reloadLayout) {
		imageView.setImageBitmap(bitmap);
		if (reloadLayout != null) {
			reloadLayout.setVisibility(View.GONE);
		}
	}
}
