/*
 * Tests that reach each screen the way a user does: a click on the compass records an intent, and
 * open() builds the target activity from that very intent. Native graphics mode makes the custom
 * switches draw real pixels. frames() plays the part of the display loop, because nothing here
 * draws a view on its own. It runs the looper for a stretch of real time and draws each switch
 * whenever the switch has been invalidated, so knob positions can be checked by pixel colour.
 */
package com.zenrofen.sensorapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.sensorapp.widget.PreferencesUtils;
import com.zenrofen.sensorapp.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

/** The screens reached from the compass by its own buttons. Views are drawn, as a phone draws them, when invalidated. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
	ActivityController<CompassActivity> controller;
	CompassActivity compass;

	@Before
	public void startApp() throws Exception {
		// Reuses the compass test's launch so the sensor and media setup are the same.
		controller = CompassActivityTest.startApp();
		compass = controller.get();
	}

	@After
	public void stopTimer() {
		// The compass activity's timer keeps running until it is cancelled, so each test stops it.
		compass.timer.cancel();
	}

	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the class fails early when a click opens the wrong screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static String title(Activity screen) {
		// Every screen shows its title in the custom action bar view, not in the platform title.
		return ((TextView) screen.getActionBar().getCustomView().findViewById(R.id.ca_tv_title)).getText().toString();
	}

	/** Runs the main looper for about ms milliseconds and draws each switch whenever it is invalidated. */
	static Bitmap frames(int ms, SwitchButton... switches) throws InterruptedException {
		Bitmap last = null;
		// The loop runs on real elapsed time and checks every 5 ms, so a 1000 ms call covers a
		// whole knob animation.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (SwitchButton button : switches) {
				// An invalidated view stays dirty until draw clears the flag, so each invalidation
				// is drawn once, much like one frame on a phone.
				if (button.isDirty()) {
					last = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
					button.draw(new Canvas(last));
				}
			}
		}
		// Null when no switch was invalidated during the whole period.
		return last;
	}

	static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y is always 20, the row that the pixel checks read.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
	}

	static void drag(SwitchButton button, float fromX, float toX) throws InterruptedException {
		touch(button, MotionEvent.ACTION_DOWN, fromX);
		touch(button, MotionEvent.ACTION_MOVE, toX);
		// Frames drawn between the move and the release let the knob follow the finger, as in a
		// real drag.
		frames(20, button);
		touch(button, MotionEvent.ACTION_UP, toX);
	}

	boolean isPosition() {
		return PreferencesUtils.getBoolean(compass, "isPosition");
	}

	@Test
	public void aboutShowsThreeSectionsThatHeadersFoldAndUnfold() {
		compass.findViewById(R.id.about).performClick();
		AboutActivity about = open(compass, AboutActivity.class).get();
		assertEquals("关于", title(about));
		assertTrue(((TextView) about.findViewById(R.id.about_msg_zz_tv)).getText().toString().contains("sample_dev"));
		assertTrue(((TextView) about.findViewById(R.id.about_msg_gn_tv)).getText().toString().contains("定时语音播报方位功能"));
		assertTrue(((TextView) about.findViewById(R.id.about_msg_gy_tv)).getText().toString().contains("1.0.1"));
		// Each row pairs a header with the body it folds. Bodies start visible, so the first tap
		// hides the body and the second shows it again.
		int[][] sections = { { R.id.about_zz_rl, R.id.about_zz_ll }, { R.id.about_gn_rl, R.id.about_gn_ll },
				{ R.id.about_gy_rl, R.id.about_gy_ll } };
		for (int[] section : sections) {
			about.findViewById(section[0]).performClick();
			assertEquals(View.GONE, about.findViewById(section[1]).getVisibility());
			about.findViewById(section[0]).performClick();
			assertEquals(View.VISIBLE, about.findViewById(section[1]).getVisibility());
		}
	}

	@Test
	public void actionBarBackClosesScreenWithReverseAnimation() {
		compass.findViewById(R.id.about).performClick();
		AboutActivity about = open(compass, AboutActivity.class).get();
		about.getActionBar().getCustomView().findViewById(R.id.ca_btn_back).performClick();
		assertTrue(about.isFinishing());
		// These are the opening animations of the compass swapped, so the screen slides back the
		// way it came.
		assertEquals(R.anim.activity_front_to_back, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.activity_back_to_front, shadowOf(about).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void settingsSwitchesWritePreferencesAndVibrate() throws Exception {
		compass.findViewById(R.id.setting).performClick();
		ActivityController<SettingActivity> screen = open(compass, SettingActivity.class);
		SettingActivity setting = screen.get();
		assertEquals("设置", title(setting));
		ShadowVibrator vibrator = shadowOf((Vibrator) setting.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
		// The first frames draw the start state, which matches the app-start defaults: position
		// on, vibration off.
		frames(50, setting.switchVirable, setting.switchPosition);
		assertTrue(setting.switchPosition.getChecked());
		assertFalse(setting.switchVirable.getChecked());

		touch(setting.switchVirable, MotionEvent.ACTION_DOWN, 20);
		touch(setting.switchVirable, MotionEvent.ACTION_UP, 20);
		frames(1000, setting.switchVirable);
		assertTrue(vibrator.isVibrating());
		// The pattern means no delay, 200 ms on and 500 ms off, and repeat 0 loops from index 0,
		// so the vibration lasts until it is cancelled.
		assertArrayEquals(new long[] { 0, 200, 500 }, vibrator.getPattern());
		assertEquals(0, vibrator.getRepeat());
		assertTrue(PreferencesUtils.getBoolean(setting, "isVirable"));

		// A second tap turns vibration off, which must cancel the repeating pattern and write
		// false.
		touch(setting.switchVirable, MotionEvent.ACTION_DOWN, 60);
		touch(setting.switchVirable, MotionEvent.ACTION_UP, 60);
		frames(1000, setting.switchVirable);
		assertFalse(vibrator.isVibrating());
		assertFalse(PreferencesUtils.getBoolean(setting, "isVirable"));

		// Vibration is switched on again so that destroying the screen has something to cancel.
		touch(setting.switchVirable, MotionEvent.ACTION_DOWN, 20);
		touch(setting.switchVirable, MotionEvent.ACTION_UP, 20);
		frames(1000, setting.switchVirable);
		screen.pause().stop().destroy();
		assertFalse("leaving settings stops the vibration", vibrator.isVibrating());
	}

	@Test
	public void switchStartsAtItsEndAndTapOrDragSnapsToAnEnd() throws Exception {
		compass.findViewById(R.id.setting).performClick();
		SwitchButton position = open(compass, SettingActivity.class).get().switchPosition;
		// frames returns the last bitmap drawn, and 50 ms is enough for the first layout and draw.
		Bitmap first = frames(50, position);
		assertEquals("knob at the right end", Color.WHITE, first.getPixel(60, 20));
		assertTrue(isPosition());

		touch(position, MotionEvent.ACTION_DOWN, 60);
		touch(position, MotionEvent.ACTION_UP, 60);
		assertEquals("knob at the left end", Color.WHITE, frames(1000, position).getPixel(20, 20));
		assertFalse(position.getChecked());
		assertFalse(isPosition());
		// The switch writes the preference and also updates the in-memory flag in MyApplication.
		assertFalse(MyApplication.GetApplication().isPosition());

		// The knob sits at x 20 or x 60, so a drag ending at 50, or at 45 below, is past the
		// middle and settles on the right.
		drag(position, 20, 50);
		frames(1000, position);
		assertTrue("a drag past the middle ends on the right", position.getChecked());
		assertTrue(isPosition());

		drag(position, 60, 45);
		assertEquals("a short drag snaps back", Color.WHITE, frames(1000, position).getPixel(60, 20));
		assertTrue(position.getChecked());
	}

	@Test
	public void pickerPagesImagesAndTappedOneBecomesTheDial() throws Exception {
		compass.findViewById(R.id.setting).performClick();
		SettingActivity setting = open(compass, SettingActivity.class).get();
		setting.findViewById(R.id.sett_sensor_ll).performClick();
		ViewpagerActivity picker = open(setting, ViewpagerActivity.class).get();
		assertEquals("指北针背景选择", title(picker));
		// The counter is one-based over the six image ids.
		assertEquals("1/6", picker.textView.getText().toString());
		ViewPager pager = picker.viewpager;
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3/6", picker.textView.getText().toString());
		for (int i = 0; i < pager.getChildCount(); i++) {
			// ViewPager keeps neighbouring pages as children in no fixed order, so the page at
			// position 2 is found by its left edge, which is two page widths in.
			if (pager.getChildAt(i).getLeft() == 2 * pager.getWidth()) {
				pager.getChildAt(i).performClick();
			}
		}
		// The click reports position 2, which becomes the chosen image index, and index 2 of the
		// ids list is b_meitu_2.
		assertEquals(2, MyApplication.GetApplication().getImgId());
		controller.pause().resume();
		assertEquals(R.drawable.b_meitu_2, CompassActivityTest.shownImage(compass));
	}
}
