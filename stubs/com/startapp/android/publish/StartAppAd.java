// Stand-in for the StartApp ad SDK: no ad network is reached here, so every call does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
	}

	/**
	 * Does nothing, where StartApp's shows an exit ad.
	 */
	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
