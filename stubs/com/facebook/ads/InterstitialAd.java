/*
 * Stand-in for the ad SDK's full-screen ad (ads are not rebuilt here). No ad ever loads:
 * isAdLoaded() stays false, so callers never show one.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	public interface InterstitialAdListener {
		void onInterstitialDismissed(InterstitialAd ad);
	}

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public boolean show() {
		return false;
	}
}
