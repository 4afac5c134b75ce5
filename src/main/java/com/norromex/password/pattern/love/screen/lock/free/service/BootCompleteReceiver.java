/*
 * Starts LockScreenService on any broadcast it receives, but only when the "status" flag in
 * "Preferences" is true, the flag SettingActivity writes.
 */
package com.norromex.password.pattern.love.screen.lock.free.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context.getSharedPreferences("Preferences", Context.MODE_PRIVATE)
		   .getBoolean("status", false))
		{
			context.startService(new Intent(context,
					LockScreenService.class));
		}
	}
}
