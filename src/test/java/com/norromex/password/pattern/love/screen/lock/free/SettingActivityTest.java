/*
 * Tests the settings screen, the boot receiver and the screen receiver against the shared
 * "Preferences" file, where "status" holds whether the lock is on and "password" the pattern. The
 * shown toggle state is read as the resource id of its background drawable. Service and activity
 * starts are read from the shadow application's queues.
 */
package com.norromex.password.pattern.love.screen.lock.free;

import static com.norromex.password.pattern.love.screen.lock.free.LockActivityTest.assertFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norromex.password.pattern.love.screen.lock.free.pattern.LockActivity;
import com.norromex.password.pattern.love.screen.lock.free.pattern.SetPasswordActivity;
import com.norromex.password.pattern.love.screen.lock.free.service.BootCompleteReceiver;
import com.norromex.password.pattern.love.screen.lock.free.service.LockScreenService;
import com.norromex.password.pattern.love.screen.lock.free.service.ScreenStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

	private int toggleDrawable(SettingActivity settings) {
		// getCreatedFromResId gives the resource the drawable was loaded from, so the test can
		// compare it with R.drawable ids.
		return shadowOf(settings.findViewById(R.id.iv_toggle_enable).getBackground()).getCreatedFromResId();
	}

	/** The README's start: the launcher opens and shows the saved lock state. */
	@Test
	public void startShowsSavedLockState() {
		// A missing "status" counts as off.
		assertEquals(R.drawable.toggled_off, toggleDrawable(Robolectric.setupActivity(SettingActivity.class)));
		prefs.edit().putBoolean("status", true).commit();
		assertEquals(R.drawable.toggled_on, toggleDrawable(Robolectric.setupActivity(SettingActivity.class)));
	}

	@Test
	public void toggleTurnsLockServiceOnAndOff() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		// The first click flips "status" to true, swaps the drawable and starts the service.
		settings.findViewById(R.id.iv_toggle_enable).performClick();
		assertTrue(prefs.getBoolean("status", false));
		assertEquals(R.drawable.toggled_on, toggleDrawable(settings));
		assertFor(LockScreenService.class, shadowOf(app).getNextStartedService());

		// Robolectric records startService without running the service, so the service is created
		// here to get its receiver registered.
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Runs the main looper so the broadcast is delivered before the check.
		ShadowLooper.idleMainLooper();
		assertFor(LockActivity.class, shadowOf(app).getNextStartedActivity());

		settings.findViewById(R.id.iv_toggle_enable).performClick();
		assertFalse(prefs.getBoolean("status", true));
		assertEquals(R.drawable.toggled_off, toggleDrawable(settings));
		assertFor(LockScreenService.class, shadowOf(app).getNextStoppedService());
		service.destroy();
		// Destroying the service must leave no receiver for screen off.
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
	}

	@Test
	public void setPatternSavesDrawnPattern() {
		Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.set_pattern).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertFor(SetPasswordActivity.class, next);

		SetPasswordActivity setup = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
		// The pattern is saved exactly as drawn after a single drag.
		LockActivityTest.draw(setup.findViewById(R.id.mLocusPassWordView), "03678");
		assertEquals("03678", prefs.getString("password", null));
		assertEquals(app.getString(R.string.pattern_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void bootStartsServiceOnlyWhenLockWasLeftOn() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		prefs.edit().putBoolean("status", false).commit();
		// With "status" false, booting starts nothing.
		new BootCompleteReceiver().onReceive(app, boot);
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putBoolean("status", true).commit();
		new BootCompleteReceiver().onReceive(app, boot);
		assertFor(LockScreenService.class, shadowOf(app).getNextStartedService());
	}

	@Test
	public void screenOffAndBootOpenLockInNewTaskScreenOnDoesNot() {
		// Boot completion is handled like screen off. Both open the lock with
		// FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity context starts an
		// activity.
		for (String action : new String[] { Intent.ACTION_SCREEN_OFF, Intent.ACTION_BOOT_COMPLETED }) {
			new ScreenStateReceiver().onReceive(app, new Intent(action));
			Intent lock = shadowOf(app).getNextStartedActivity();
			assertFor(LockActivity.class, lock);
			assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
		new ScreenStateReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
