/*
 * Stores the first pattern drawn on the grid, of any length and without a second confirming draw.
 * It then shows a toast and closes.
 */
package com.norromex.password.pattern.love.screen.lock.free.pattern;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.norromex.password.pattern.love.screen.lock.free.R;

/**
 * Saves the pattern the user draws and closes, so the lock's hint is gone on return.
 */
public class SetPasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword_activity);
		final LocusPassWordView lpwv = findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// The save is committed before finish, so whatever screen resumes next already
				// sees the pattern.
				lpwv.savePassword(mPassword);
				Toast.makeText(SetPasswordActivity.this, R.string.pattern_saved,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
