/*
 * Connects a 3x3 grid of dots by dragging. Touch events add dot indices to one ordered list, and
 * onDraw reads that same list to paint the links and green dots. When the finger lifts, the
 * indices are joined into a digit string, such as "0148", and passed to the listener. The view
 * also checks and writes the stored pattern string, so callers compare or save exactly the string
 * the listener received.
 */
package com.norromex.password.pattern.love.screen.lock.free.pattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of points. A drag selects each point it passes over, once each, and when the finger
 * lifts the pattern goes to the listener as the selected indices (0 to 8) in order. The saved
 * pattern lives under "password" in the "Preferences" file.
 */
public class LocusPassWordView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Shared by onTouchEvent and onDraw, in selection order. Each index appears at most once
	 * because every add is guarded by contains.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(String mPassword);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(8);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
	}

	public boolean isPasswordEmpty() {
		return !prefs().contains("password");
	}

	public boolean verifyPassword(String password) {
		// getString gives null when nothing is saved, so the comparison is false. A null argument
		// would throw here.
		return password.equals(prefs().getString("password", null));
	}

	public void savePassword(String password) {
		// commit writes before returning, so a read right after this call already sees the new
		// pattern.
		prefs().edit().putString("password", password).commit();
	}

	/** Clears the drawn pattern; the saved one stays. */
	public void clearPassword() {
		selected.clear();
		invalidate();
	}

	private float cell() {
		// A third of the shorter side keeps the grid square. For a 300x600 view the cell is 100
		// and the grid sits 150 down from the top.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int point) {
		// For point 5 in that 300x600 view: 5%3=2 gives x=0+100*2.5=250, and 5/3=1 gives
		// y=150+100*1.5=300.
		return (getWidth() - 3 * cell()) / 2 + cell() * (point % 3 + 0.5f);
	}

	private float centerY(int point) {
		return (getHeight() - 3 * cell()) / 2 + cell() * (point / 3 + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selected.clear();
			// falls through: the touched point counts too
		case MotionEvent.ACTION_MOVE:
			// The hit radius is cell/3, about 33 px for a cell of 100, which is twice the drawn
			// dot radius. Dots between two hits are not filled in, so a jump from 0 straight to 8
			// selects only 8.
			for (int i = 0; i < 9; i++) {
				if (!selected.contains(i)
						&& Math.hypot(event.getX() - centerX(i), event.getY() - centerY(i)) < cell() / 3) {
					selected.add(i);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A drag that touched no dot reports nothing. The list is not cleared here, so the
			// drawn path stays until the next ACTION_DOWN or clearPassword.
			if (!selected.isEmpty() && listener != null) {
				StringBuilder password = new StringBuilder();
				for (int i : selected)
					password.append(i);
				listener.onComplete(password.toString());
			}
			break;
		default:
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the MOVE and UP events of
		// the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.GREEN);
		// Links are drawn before the circles so each dot paints over the line ends.
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), paint);
		}
		for (int i = 0; i < 9; i++) {
			paint.setColor(selected.contains(i) ? Color.GREEN : Color.LTGRAY);
			canvas.drawCircle(centerX(i), centerY(i), cell() / 6, paint);
		}
	}
}
