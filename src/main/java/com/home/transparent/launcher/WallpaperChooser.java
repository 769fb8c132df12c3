/*
 * Collects the drawables background_1, background_2 and so on, until the first number with no such
 * drawable, and shows them in a three-column grid. A tap sets the chosen resource as the system
 * wallpaper through WallpaperManager and closes the activity. If setting it fails, the error is
 * logged, a toast appears and the grid stays open.
 */
package com.home.transparent.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The bundled wallpapers (the drawables background_1, background_2, ...) in a grid. A tap sets
 * one as the system wallpaper and closes.
 */
public class WallpaperChooser extends Activity {
	static final String TAG = "WallpaperChooser";
	ArrayList<Integer> mWallpapers = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counting stops at the first gap: background_1, _2 and _4 yield only two wallpapers.
		for (int i = 1;; i++) {
			int id = getResources().getIdentifier("background_" + i, "drawable", getPackageName());
			if (id == 0)
				break;
			mWallpapers.add(id);
		}
		// Cell height is a third of the screen width, so with three columns each cell is about
		// square.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mWallpapers.size();
			}

			@Override
			public Object getItem(int position) {
				return mWallpapers.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The resource id also serves as the item id.
				return mWallpapers.get(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled ImageView is reused when the grid offers one.
				ImageView image = convertView != null ? (ImageView) convertView : new ImageView(WallpaperChooser.this);
				image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(mWallpapers.get(position));
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					WallpaperManager.getInstance(WallpaperChooser.this).setResource(mWallpapers.get(position));
				} catch (IOException e) {
					Log.e(TAG, "wallpaper not set: " + e);
					Toast.makeText(WallpaperChooser.this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
					// The activity stays open so another wallpaper can be tried.
					return;
				}
				finish();
			}
		});
		setContentView(grid);
	}
}
