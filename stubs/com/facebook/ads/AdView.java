/*
 * Stand-in for the ad SDK's banner (ads are not rebuilt here): an empty view that never loads an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, String placementId) {
		super(context);
		setVisibility(GONE);
	}

	public void loadAd() {
	}
}
