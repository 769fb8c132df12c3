/*
 * onCreate fetches the theme list once on a background task and parses it into ThemeDetails,
 * skipping packages that are already installed; the rest go into the grid's adapter. Each cell
 * asks ThemeCache for its preview image and sizes it by the theme's width-to-height ratio. The
 * status text shows progress, is hidden once themes arrive, and keeps a retry message after any
 * failure.
 */
package com.home.transparent.launcher.themes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.home.transparent.launcher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The theme list of the theme server as previews, without the themes already installed. A tap
 * opens the store page of the theme's package.
 */
public class ThemeStoreActivity extends Activity {

	private static final String THEME_URL = "https://launcher.example/themes/slide_more.php";

	GridView themeGrid;
	TextView statusView;
	ArrayAdapter<ThemeDetails> themeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_store);
		themeGrid = (GridView) findViewById(R.id.theme_grid);
		statusView = (TextView) findViewById(R.id.theme_store_status);
		// Resource 0 is never inflated, because getView is overridden.
		themeAdapter = new ArrayAdapter<ThemeDetails>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row each time: the image is set on its view when its download ends.
				ThemeDetails theme = getItem(position);
				View row = getLayoutInflater().inflate(R.layout.view_flipper_item, parent, false);
				CustomImageView source = (CustomImageView) row.findViewById(R.id.item);
				// For example, a 720 by 1280 preview gives 0.5625, so the image view is drawn
				// taller than it is wide.
				float aspectratio = theme.getWidth() * 1.0f / theme.getHeight();
				source.setAspectRatio(aspectratio);
				// No retry layout is passed, so nothing is hidden when the image arrives.
				ThemeCache.getInstance().loadBitmap(ThemeStoreActivity.this, theme.getSource(),
						source, false, aspectratio, null);
				return row;
			}
		};
		themeGrid.setAdapter(themeAdapter);
		themeGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ themeAdapter.getItem(position).getPackageName())));
			}
		});
		new GetThemes().execute();
	}

	class GetThemes extends AsyncTask<Void, Void, ArrayList<ThemeDetails>> {

		@Override
		protected void onPreExecute() {
			statusView.setText("Loading...");
		}

		@Override
		protected ArrayList<ThemeDetails> doInBackground(Void... params) {
			String jsonval = RequestToServer.requestServer(ThemeStoreActivity.this, THEME_URL);
			if (jsonval == null) {
				return null;
			}
			ArrayList<ThemeDetails> themes = new ArrayList<ThemeDetails>();
			try {
				// Expects an object holding a themes array; a missing field or a wrong type in any
				// entry throws and drops the whole list.
				JSONArray jsonarr = new JSONObject(jsonval).getJSONArray("themes");
				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject jo = jsonarr.getJSONObject(i);
					String mpackage = jo.getString("package");
					if (!isPackageInstalled(mpackage)) {
						themes.add(new ThemeDetails(jo.getString("id"), mpackage,
								jo.getString("source"), jo.getInt("height"), jo.getInt("width")));
					}
				}
			} catch (JSONException e) {
				return null;
			}
			return themes;
		}

		private boolean isPackageInstalled(String packageName) {
			try {
				// Throws NameNotFoundException when the package is absent, which marks the package
				// as not installed.
				getPackageManager().getPackageInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<ThemeDetails> themes) {
			// Null covers both a failed request and unparseable JSON.
			if (themes == null) {
				statusView.setText("Retry later");
				return;
			}
			statusView.setVisibility(View.GONE);
			// addAll notifies the grid, which then builds its cells.
			themeAdapter.addAll(themes);
		}
	}
}
