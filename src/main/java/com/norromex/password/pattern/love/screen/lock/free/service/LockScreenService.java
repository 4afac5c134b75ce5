/*
 * Registers one ScreenStateReceiver for screen off and on in onCreate and unregisters that same
 * instance in onDestroy, so the receiver lives exactly as long as the started service.
 */
package com.norromex.password.pattern.love.screen.lock.free.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a ScreenStateReceiver registered while it runs: screen on and off reach only receivers
 * registered at run time.
 */
public class LockScreenService extends Service {
	private ScreenStateReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered, so the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new ScreenStateReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		// This must pair with the registration in onCreate. Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
