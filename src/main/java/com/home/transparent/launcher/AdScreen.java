package com.home.transparent.launcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * An activity that shows ads through the ad SDK: a banner, an icon ad and two full-screen ads.
 */
public class AdScreen extends Activity {
	private static final String PLACEMENT_ID = "launcher";
	protected InterstitialAd moreapp;
	protected InterstitialAd fbInterstitialAd;

	/** The icon ad's view stays hidden until an ad is loaded for it. */
	protected void loadIconad(int viewId) {
		View iconView = findViewById(viewId);
		if (iconView != null) {
			iconView.setVisibility(View.GONE);
		}
	}

	protected void loadMoreapp() {
		moreapp = new InterstitialAd(this, PLACEMENT_ID);
		moreapp.loadAd();
	}

	protected void loadFBInterstitialAd() {
		fbInterstitialAd = new InterstitialAd(this, PLACEMENT_ID);
		fbInterstitialAd.loadAd();
	}

	/** Loads the next full-screen ad once one is dismissed. */
	protected void setFBIntersttialListener() {
		fbInterstitialAd.setAdListener(new InterstitialAd.InterstitialAdListener() {
			@Override
			public void onInterstitialDismissed(InterstitialAd ad) {
				loadFBInterstitialAd();
			}
		});
	}

	protected void loadFBBannerAd(ViewGroup container) {
		AdView adView = new AdView(this, PLACEMENT_ID);
		container.addView(adView);
		adView.loadAd();
	}
}
