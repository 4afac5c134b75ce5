/*
 * Full-screen lock that stays until the drawn pattern matches. LocusPassWordView collects and
 * checks the pattern: a match finishes the activity, while a miss shows a toast, clears the
 * drawing and shows an interstitial. Each resume starts LockScreenService again. onPause
 * relaunches the activity in a new task when another package's task is on top. One telephony
 * listener records the GSM signal strength. Another closes the lock while a call rings and
 * restarts the service once the phone is idle. The ringing flag decides in onDestroy whether that
 * call listener is removed.
 */
package com.norromex.password.pattern.love.screen.lock.free.pattern;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norromex.password.pattern.love.screen.lock.free.R;
import com.norromex.password.pattern.love.screen.lock.free.service.LockScreenService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class LockActivity extends Activity {
	private LocusPassWordView lpwv;
	SharedPreferences prefs;
	/**
	 * Holds the last service intent, set in onResume and in the idle branch; the ringing branch
	 * stops the service with whatever this holds.
	 */
	Intent intent;
	TextView tvDate, tvTime;
	int signalValue;
	InterstitialAd interstitialAds;
	AdRequest adRequest;
	LinearLayout notificationLayout;
	Signal signalListener;
	PhoneListener callListener;
	int count = 0;
	/**
	 * Set when a call rings and never cleared in this class; once set, onDestroy leaves
	 * callListener registered.
	 */
	boolean ringing;

	public void onCreate(Bundle savedInstanceState) {

		// Added before super.onCreate and the layout, so the window asks the system to dismiss its
		// own keyguard while this lock shows.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lockscreen_activity);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequest);
		interstitialAds = new InterstitialAd(LockActivity.this);
		interstitialAds.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequestFullScreen = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequestFullScreen);
		prefs = getSharedPreferences("Preferences", MODE_PRIVATE);

		// For TelephonyManager
		signalListener = new Signal();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// End

		callListener = new PhoneListener();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				callListener, PhoneStateListener.LISTEN_CALL_STATE);

		lpwv = findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {

				// verifyPassword compares the drawn pattern with the stored one inside the view;
				// only a match ends the lock.
				if (lpwv.verifyPassword(mPassword)) {

					finish();
				} else {
					Toast.makeText(LockActivity.this,
							"Wrong Pattern try again", Toast.LENGTH_SHORT)
							.show();
					lpwv.clearPassword();
					interstitialAds.show();

				}
			}
		});

	}

	protected void onStart() {
		super.onStart();
		View tvNoSetPassword = findViewById(R.id.tvNoSetPassword);
		// Checked on every start, so the prompt shows whenever no pattern is stored and opens
		// SetPasswordActivity when tapped. Once a pattern is saved, the next start hides the
		// prompt.
		if (lpwv.isPasswordEmpty()) {
			tvNoSetPassword.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LockActivity.this,
							SetPasswordActivity.class);
					startActivity(intent);
				}
			});
			tvNoSetPassword.setVisibility(View.VISIBLE);
		} else {
			tvNoSetPassword.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		// Starting an already running service only sends it another start command, so repeated
		// resumes do not create extra instances.
		intent = new Intent(LockActivity.this, LockScreenService.class);
		startService(intent);

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When another package's task is on top, for example after the Home key, this instance
		// finishes and a fresh one is started in a new task, which brings the lock back to the
		// front.
		if(isApplicationSentToBackground(LockActivity.this))
		{
			finish();
			Intent i = new Intent(this, LockActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		
		super.onPause();
	}

	/**
	 * Returns true for every key, KEYCODE_HOME included, so each key event that reaches this
	 * method is consumed and skips default handling. The switch does not change the result.
	 */
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			return true;
		}

		return true;
	}

	/**
	 * Inspects only the most recent running task and compares its base activity's package with
	 * this app's package. An empty list or any exception gives false.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
	      try
	      {
	        ActivityManager am = (ActivityManager) context
	            .getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	        if (!tasks.isEmpty()) {
	          ComponentName topActivity = tasks.get(0).baseActivity;
	          if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	          }
	        }
	      } catch( Exception e) { e.toString(); }

	      return false;
	    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After a ringing call, the call listener stays until the phone goes idle.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(signalListener, PhoneStateListener.LISTEN_NONE);
		if (!ringing)
			tm.listen(callListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Updates signalValue with the GSM strength on each change.
	 */
	private class Signal extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			signalValue = signalStrength.getGsmSignalStrength();

			super.onSignalStrengthsChanged(signalStrength);
		}
	}

	private class PhoneListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			// When the phone goes idle, the service is started again. If the activity is already
			// finishing, the listener removes itself, which ends a listener that onDestroy kept
			// alive for a ringing call.
			case TelephonyManager.CALL_STATE_IDLE:
				intent = new Intent(getBaseContext(), LockScreenService.class);
				startService(intent);
				if (isFinishing())
					((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
							this, PhoneStateListener.LISTEN_NONE);
				break;

			// Records the ringing state for onDestroy, stops the service with the last stored
			// intent and closes the lock screen.
			case TelephonyManager.CALL_STATE_RINGING:
				ringing = true;
				stopService(intent);
				finish();
				break;

			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
}
