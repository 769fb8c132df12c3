/*
 * Every installed app from the launcher model is shown as pages of fifteen, each page an
 * EditGridFragment in a ViewPager with a circle indicator. Done closes the screen. Hide opens
 * HiddenAppsFragmentActivity and closes this one. onPause also finishes the activity, so leaving
 * it in any way ends it.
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

public class EditHiddenAppsFragmentActivity extends FragmentActivity {

	ArrayList<ApplicationInfo> allAppsList;
	public ViewPager pager;
	public CirclePageIndicator mIndicator;
	/**
	 * Number of apps placed on each pager page.
	 */
	final int GRID_SIZE=15;

	public PagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LauncherApplication appObj=(LauncherApplication)getApplication();

		allAppsList=appObj.getLauncherModel().getmBgAllAppsList().data;

		setContentView(R.layout.hide_app_fragment_layout);
		pager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.pagerIndicator);

		TextView title=((TextView)findViewById(R.id.dialog_heading));
		title.setText("Edit Hidden Apps");

		Button doneButton=(Button)findViewById(R.id.hide_button1);
		doneButton.setText("Done");
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button hideButton=(Button)findViewById(R.id.hide_button2);
		hideButton.setText("Hide");
		hideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(EditHiddenAppsFragmentActivity.this,HiddenAppsFragmentActivity.class);
				startActivity(intent);
				finish();
			}
		});



		List<EditGridFragment> gridFragments=new ArrayList<EditGridFragment>();

		// The outer loop never advances i itself; the inner loop does. For example, 32 apps give
		// pages of 15, 15 and 2. An empty list gives no pages, and the adapter then reports a
		// count of 0.
		for(int i=0;i<allAppsList.size();){
			ArrayList<ApplicationInfo> pageApps=new ArrayList<ApplicationInfo>();
			for(int j=0;j<GRID_SIZE && i<allAppsList.size();j++,i++){
				pageApps.add(allAppsList.get(i));
			}
			gridFragments.add(new EditGridFragment(pageApps,EditHiddenAppsFragmentActivity.this));
		}

		pagerAdapter=new PagerAdapter(getSupportFragmentManager(),gridFragments);
		pager.setAdapter(pagerAdapter);
		mIndicator.setViewPager(pager);
	}

	/**
	 * Serves the fragments built in onCreate by position, so the page count equals the list size.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {
		private List<EditGridFragment> fragments;

		public PagerAdapter(FragmentManager fm, List<EditGridFragment> fragments) {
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
		// Finishing here means returning from another screen never finds this one still open, and
		// its pages are rebuilt on the next launch.
		finish();
		super.onPause();
	}
}
