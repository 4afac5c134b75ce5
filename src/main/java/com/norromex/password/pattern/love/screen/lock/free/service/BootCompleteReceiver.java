package com.norromex.password.pattern.love.screen.lock.free.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// Starts the lock service after boot only if the lock was left enabled. A missing flag
		// counts as off.
		if (paramContext.getSharedPreferences("Preferences", Context.MODE_PRIVATE)
		   .getBoolean("status", false))
		{
			Intent conditionradaar=new Intent(paramContext,
					LockScreenService.class);
			paramContext.startService(conditionradaar);
		}
	}
}
