/*
 * Only the launcher model's apps with isHidden above 0 are shown, as pages of fifteen
 * HiddenGridFragments in a ViewPager with a circle indicator. Done closes the screen. Add opens
 * EditHiddenAppsFragmentActivity and closes this one. onPause also finishes the activity, so the
 * hidden list is rebuilt from the model each time this screen is launched.
 */
package com.home.transparent.launcher.hide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.home.transparent.launcher.ApplicationInfo;
import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppsFragmentActivity extends FragmentActivity {

	ArrayList<ApplicationInfo> hiddenAppsList;
	public ViewPager pager;
	public CirclePageIndicator mIndicator;
	/**
	 * Number of hidden apps placed on each pager page.
	 */
	final int GRID_SIZE=15;

	public PagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LauncherApplication appObj=(LauncherApplication)getApplication();

		ArrayList<ApplicationInfo> allAppsList=appObj.getLauncherModel().getmBgAllAppsList().data;

		hiddenAppsList=new ArrayList<ApplicationInfo>();

		// Hidden apps keep their order from the full list.
		for(int i=0;i<allAppsList.size();i++){
			if(allAppsList.get(i).isHidden>0)
				hiddenAppsList.add(allAppsList.get(i));
		}
		setContentView(R.layout.hide_app_fragment_layout);
		pager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.pagerIndicator);

		TextView title=((TextView)findViewById(R.id.dialog_heading));
		title.setText("Hidden Apps");

		List<HiddenGridFragment> gridFragments=new ArrayList<HiddenGridFragment>();

		// i advances only inside the inner loop. For example, 20 hidden apps give pages of 15 and
		// 5. With no hidden apps no page is built, and the pager is left empty.
		for(int i=0;i<hiddenAppsList.size();){
			ArrayList<ApplicationInfo> pageApps=new ArrayList<ApplicationInfo>();
			for(int j=0;j<GRID_SIZE && i<hiddenAppsList.size();j++,i++){
				pageApps.add(hiddenAppsList.get(i));
			}
			gridFragments.add(new HiddenGridFragment(pageApps,HiddenAppsFragmentActivity.this));
		}

		pagerAdapter=new PagerAdapter(getSupportFragmentManager(),gridFragments);
		pager.setAdapter(pagerAdapter);
		mIndicator.setViewPager(pager);

		Button doneButton=(Button)findViewById(R.id.hide_button1);
		doneButton.setText("Done");
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button addButton=(Button)findViewById(R.id.hide_button2);
		addButton.setText("Add");
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HiddenAppsFragmentActivity.this,EditHiddenAppsFragmentActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Serves the prebuilt fragments by position, with one page per fragment in the list.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {
		private List<HiddenGridFragment> fragments;

		public PagerAdapter(FragmentManager fm, List<HiddenGridFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}
	}

	@Override
	protected void onPause() {
		// Finishing here means returning from the edit screen never resumes this one with a stale
		// list of hidden apps.
		finish();
		super.onPause();
	}
}
