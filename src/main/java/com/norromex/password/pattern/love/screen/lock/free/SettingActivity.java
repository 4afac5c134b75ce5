/*
 * Settings screen that turns the lock on or off and opens pattern setup. The on/off state is the
 * boolean "status" in the private "Preferences" file, the same flag BootCompleteReceiver reads.
 * Tapping the toggle writes the flag, swaps the toggle image, and starts or stops
 * LockScreenService so the service follows the flag. The screen also loads a banner and an
 * interstitial ad, and passes back, resume and pause events to StartApp's ad helper.
 */
package com.norromex.password.pattern.love.screen.lock.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norromex.password.pattern.love.screen.lock.free.pattern.SetPasswordActivity;
import com.norromex.password.pattern.love.screen.lock.free.service.LockScreenService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

public class SettingActivity extends Activity implements OnClickListener {

	private SharedPreferences prefs;
	private ImageView toggleenable;
	private RelativeLayout setPattern;
	/**
	 * Built with this activity as soon as the object is created; its lifecycle hooks are called
	 * from onBackPressed, onResume and onPause below.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	InterstitialAd interstitialAds;
	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** Using StartApp Ads **/
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");

		// Must come before setContentView, because the platform rejects window feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_activity);
		/** Google Ads **/
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequestBanner);
		interstitialAds = new InterstitialAd(SettingActivity.this);
		interstitialAds.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequestFullScreen = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequestFullScreen);
		// Shared Preferences.
		prefs = getSharedPreferences("Preferences", MODE_PRIVATE);
		// initialize UI buttons.
		toggleenable = findViewById(R.id.iv_toggle_enable);
		setPattern = findViewById(R.id.set_pattern);

		// set onclick listeners for all buttons.
		setPattern.setOnClickListener(this);
		toggleenable.setOnClickListener(this);

		// Runs only after toggleenable is bound, since it sets that view's image from the stored
		// flag.
		InitialValue();

		// isLoaded is checked right after loadAd, so the interstitial is shown here only if it is
		// already ready.
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}

	/**
	 * A missing "status" entry counts as off, so a fresh install shows the off image.
	 */
	private void InitialValue() {
		if (prefs.getBoolean("status", false))
			toggleenable.setBackgroundResource(R.drawable.toggled_on);
		else
			toggleenable.setBackgroundResource(R.drawable.toggled_off);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_toggle_enable:
			// commit writes the flag synchronously before the service is stopped or started, so
			// the stored flag matches the service state that BootCompleteReceiver restores after a
			// reboot.
			if (prefs.getBoolean("status", false)) {
				Editor ed = prefs.edit();
				ed.putBoolean("status", false);
				ed.commit();
				toggleenable.setBackgroundResource(R.drawable.toggled_off);
				Intent intent = new Intent(this, LockScreenService.class);
				stopService(intent);
			} else {
				Editor ed = prefs.edit();
				ed.putBoolean("status", true);
				ed.commit();
				toggleenable.setBackgroundResource(R.drawable.toggled_on);
				startService(new Intent(this, LockScreenService.class));
			}

			break;
		case R.id.set_pattern:
			Intent intent = new Intent(this, SetPasswordActivity.class);
			startActivity(intent);
			// The ad is shown after SetPasswordActivity has already been started.
			if (interstitialAds.isLoaded()) {
				interstitialAds.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		startAppAd.onBackPressed();

		super.onBackPressed();
	}

	@Override
	public void onResume() {
		startAppAd.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		startAppAd.onPause();
		super.onPause();
	}

}
