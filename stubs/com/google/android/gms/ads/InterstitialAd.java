// Stand-in for Google's full-screen ad: with no ad network here no ad ever loads, so isLoaded()
// answers false and show() shows nothing, as the real one does for an ad that has not loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
