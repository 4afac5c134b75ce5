/*
 * Robolectric tests that drive LockActivity. They write patterns straight into the prefs file the
 * grid reads and draw them with synthetic touch events. They fake call states through the shadow
 * TelephonyManager and fake the running task list. Results are read from the shadow application's
 * queues of started and stopped activities and services, and each getNext call removes the entry
 * it returns.
 */
package com.norromex.password.pattern.love.screen.lock.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.norromex.password.pattern.love.screen.lock.free.pattern.LockActivity;
import com.norromex.password.pattern.love.screen.lock.free.pattern.SetPasswordActivity;
import com.norromex.password.pattern.love.screen.lock.free.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's shadow of this manager passes setCallState to registered call-state listeners,
	 * which is how incoming and ended calls are faked.
	 */
	private final TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

	/** Drags a finger over the grid points of the pattern, as a user draws it. */
	static void draw(View view, String pattern) {
		// This repeats LocusPassWordView's grid math so each event lands on a dot's center, so the
		// two must change together. Pattern characters must be the digits 0 to 8.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		for (int i = 0; i < pattern.length(); i++) {
			int point = pattern.charAt(i) - '0';
			float x = (view.getWidth() - 3 * cell) / 2 + cell * (point % 3 + 0.5f);
			float y = (view.getHeight() - 3 * cell) / 2 + cell * (point / 3 + 0.5f);
			// For "0148" this sends DOWN on 0, MOVE on 1 and 4, MOVE on 8, and then UP on 8.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
			if (i == pattern.length() - 1)
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		}
	}

	static void assertFor(Class<?> component, Intent intent) {
		// Compares the explicit component's class name. It throws if the intent is null or has no
		// component.
		assertEquals(component.getName(), intent.getComponent().getClassName());
	}

	private void savePattern(String pattern) {
		// Uses the same file and key as LocusPassWordView, so a pattern exists without going
		// through the setup screen.
		app.getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit().putString("password", pattern).commit();
	}

	@Test
	public void savedPatternUnlocksAndOtherPatternKeepsLock() {
		savePattern("0148");
		ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class).setup();
		LockActivity lock = controller.get();
		View grid = lock.findViewById(R.id.mLocusPassWordView);
		// The hint is hidden because a pattern is already saved.
		assertEquals(View.GONE, lock.findViewById(R.id.tvNoSetPassword).getVisibility());

		// "014" is only a prefix of the saved pattern, so it must be rejected.
		draw(grid, "014");
		assertEquals("Wrong Pattern try again", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());

		draw(grid, "0148");
		assertTrue(lock.isFinishing());
		controller.pause().stop().destroy();
		// A ringing call after the lock is destroyed must not stop the service.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void hintOpensPatternSetupAndGoesOnceSaved() {
		ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class).setup();
		View hint = controller.get().findViewById(R.id.tvNoSetPassword);
		assertEquals(View.VISIBLE, hint.getVisibility());

		hint.performClick();
		assertFor(SetPasswordActivity.class, shadowOf(app).getNextStartedActivity());

		savePattern("258");
		// Only restart and resume run here, so the hint must be re-checked outside onCreate to
		// disappear.
		controller.pause().stop().restart().resume();
		assertEquals(View.GONE, hint.getVisibility());
	}

	@Test
	public void ringingCallClosesLockAndIdleStartsService() {
		ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class).setup();
		// Drops services started during setup, so the later null check sees only starts caused by
		// call state.
		shadowOf(app).clearStartedServices();

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(lock.get().isFinishing());
		lock.pause().stop().destroy();
		// Ringing both finishes the lock and stops the service, and starts nothing.
		assertFor(LockScreenService.class, shadowOf(app).getNextStoppedService());
		assertNull(shadowOf(app).getNextStartedService());

		// Once the call ends, the service is started again. A later ringing stops nothing, because
		// the lock that reacted is already gone.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFor(LockScreenService.class, shadowOf(app).getNextStartedService());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(shadowOf(app).getNextStoppedService());
	}

	private void topTask(String packageName) {
		// Only the base activity's package of the single faked task is set, which lets the lock
		// tell its own app from another on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(packageName, packageName + ".Main");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	@Test
	public void lockComesBackOverOtherAppsAndSwallowsKeys() {
		ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class).setup();
		LockActivity lock = controller.get();
		// Back is consumed at dispatch, and the matching UP is sent so the key pair is complete.
		// Home is consumed through onKeyDown.
		assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		assertFalse(lock.isFinishing());

		topTask(app.getPackageName());
		// Pausing while its own app is on top leaves the lock open.
		controller.pause();
		assertFalse(lock.isFinishing());

		controller.resume();
		topTask("com.example.other");
		controller.pause();
		// With another app on top, pausing finishes the lock and relaunches it in a new task.
		assertTrue(lock.isFinishing());
		Intent again = shadowOf(app).getNextStartedActivity();
		assertFor(LockActivity.class, again);
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
