/*
 * Robolectric tests that launch the manifest's launcher activity with a fake orientation sensor
 * and playable media, then drive it with sensor events, key presses, handler messages and
 * lifecycle steps. Assertions read the activity's fields and shadows directly. The activity runs a
 * timer that works on real time and keeps running until it is cancelled, so every test cancels it
 * afterwards.
 */
package com.zenrofen.sensorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
	ActivityController<CompassActivity> controller;
	CompassActivity compass;

	/** Starts the app as the phone does: the manifest's launcher, with an orientation sensor and known clips. */
	@SuppressWarnings("unchecked")
	static ActivityController<CompassActivity> startApp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The shadow SensorManager has no sensors until one is added, so this must happen before
		// setup, when the activity looks the sensor up.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		// Gives every media source a 300 ms duration and no preparation delay, so creating a
		// player for a raw clip succeeds under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is taken from the manifest instead of being named, so a launcher
		// entry that no longer points at the compass fails these tests.
		Class<CompassActivity> launcher = (Class<CompassActivity>) Class.forName(launch.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the activity is fully shown
		// and registered for sensor events when it is returned.
		return Robolectric.buildActivity(launcher, launch).setup();
	}

	static void heading(CompassActivity compass, float azimuth) {
		// Only values[0], the azimuth, is nonzero, and the event goes to the listeners registered
		// on the activity's own SensorManager.
		shadowOf(compass.manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(compass.orientationSensor).setValues(new float[] { azimuth, 0, 0 }).build());
	}

	static int shownImage(CompassActivity compass) {
		// The shadow Drawable records which resource the dial image was built from.
		return shadowOf(compass.imageView.getDrawable()).getCreatedFromResId();
	}

	void start() throws Exception {
		controller = startApp();
		compass = controller.get();
	}

	@After
	public void stopTimer() {
		if (compass != null) {
			// compass stays null when start() threw, and cancelling the timer there would add a
			// second failure.
			compass.timer.cancel();
		}
	}

	@Test
	public void appStartWritesStateAndOpensCompassWithoutActionBar() throws Exception {
		start();
		SharedPreferences state = compass.getSharedPreferences("state_xml", Context.MODE_PRIVATE);
		// Each default is the opposite of the expected value, so a key that was never written
		// fails the test.
		assertFalse(state.getBoolean("isVirable", true));
		assertTrue(state.getBoolean("isPosition", false));
		assertFalse(state.getBoolean("isSound", true));
		assertFalse(state.getBoolean("isColor", true));
		// Index 0 is the plain dial; setImgId(n) later selects entry n, for example 4 selects
		// d_meitu_4.
		assertEquals(Arrays.asList(R.drawable.compass, R.drawable.a_meitu_1, R.drawable.b_meitu_2,
				R.drawable.c_meitu_3, R.drawable.d_meitu_4, R.drawable.e_meitu_5), MyApplication.GetApplication().getIds());
		assertTrue(compass.getApplication() instanceof MyApplication);
		assertFalse(compass.getActionBar().isShowing());
	}

	@Test
	public void headingTurnsDialAndShowsSectorWhilePositionIsOn() throws Exception {
		start();
		heading(compass, 30f);
		// The text is the sector name followed by Float.toString of the azimuth, so 30f shows as
		// 30.0.
		assertEquals("北偏东30.0", compass.TextView01.getText().toString());
		assertEquals(View.VISIBLE, compass.TextView01.getVisibility());
		assertTrue(compass.imageView.getAnimation() instanceof RotateAnimation);
		// The dial is turned by the negated heading, so currentDegree holds -30 after a heading of
		// 30.
		assertEquals(-30f, compass.currentDegree, 0f);

		// The next event must hide the text, which shows that the activity reads this flag on
		// every sensor event.
		compass.getSharedPreferences("state_xml", Context.MODE_PRIVATE).edit().putBoolean("isPosition", false).commit();
		heading(compass, 200f);
		assertEquals(View.GONE, compass.TextView01.getVisibility());
		assertEquals(-200f, compass.currentDegree, 0f);
	}

	@Test
	public void sectorBoundariesBelongToTheLowerSectorAndZeroIsNorth() throws Exception {
		start();
		// Each row holds an azimuth, the expected sector name and the expected wavp code.
		// Boundaries belong to the lower sector: 22.5 is still north but 22.6 is north-east, and
		// 337.5 is north-west but 337.6 is north again.
		Object[][] cases = { { 90f, "东方", 1 }, { 0f, "北方", 2 }, { 22.5f, "北方", 2 }, { 22.6f, "北偏东", 22 },
				{ 67.5f, "北偏东", 22 }, { 157.5f, "东南方", 33 }, { 202.5f, "南方", 3 }, { 247.5f, "西南方", 44 },
				{ 292.5f, "西方", 4 }, { 337.5f, "西北方", 11 }, { 337.6f, "北方", 2 } };
		for (Object[] c : cases) {
			heading(compass, (Float) c[0]);
			assertEquals(c[1] + String.valueOf(c[0]), compass.TextView01.getText().toString());
			// The sector name is part of the failure message, so a wrong voice code shows which
			// row failed.
			assertEquals(c[1] + " voice", c[2], compass.wavp);
		}
	}

	@Test
	public void dialShowsChosenImageOnResume() throws Exception {
		start();
		assertEquals(R.drawable.compass, shownImage(compass));
		// The dial changes only after pause and resume, when the activity loads the chosen image
		// again.
		MyApplication.GetApplication().setImgId(4);
		controller.pause().resume();
		assertEquals(R.drawable.d_meitu_4, shownImage(compass));
	}

	@Test
	public void voicePlaysCurrentSectorEveryFiveSeconds() throws Exception {
		start();
		heading(compass, 100f);
		// Running the looper right after the event shows that a heading alone starts no clip.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(compass.player);
		// The timer runs on real time, so a real 5.3 s wait lets it fire once and post its
		// message. At 100 degrees the heading is in the same sector as 90 above, whose clip is
		// R.raw.e.
		Thread.sleep(5300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.raw.e, shadowOf(compass.player).getSourceResId());
		assertTrue(compass.player.isPlaying());
		MediaPlayer first = compass.player;
		// Message 1 triggers the same play step at once, without waiting for the timer.
		compass.handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the previous clip's player is released", ShadowMediaPlayer.State.END, shadowOf(first).getState());

		controller.pause().stop().destroy();
		assertTimerStopped(compass, "leaving the compass stops the timer");
	}

	static void assertTimerStopped(CompassActivity compass, String message) {
		// A cancelled Timer rejects new tasks with IllegalStateException, which is how a stopped
		// timer is detected.
		assertThrows(message, IllegalStateException.class, () -> compass.timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1));
	}

	static void pressBack(CompassActivity compass) {
		// The platform's back handling tracks the key-down and acts on the key-up, so both are
		// sent.
		compass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		compass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backAsksBeforeExitAndOkPlaysEndClipAndCloses() throws Exception {
		start();
		pressBack(compass);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		// Cancel must leave the activity running, and the same dialog must be reached again on the
		// next back press.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(compass.isFinishing());

		pressBack(compass);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The looper is run so that work posted by the OK handler, such as starting the end clip,
		// takes place before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(compass.isFinishing());
		assertEquals(R.raw.end, shadowOf(compass.player).getSourceResId());
		assertTrue(compass.player.isPlaying());
		assertTimerStopped(compass, "OK stops the timer");
	}

	@Test
	public void exitStopsAClipThatIsPlayingInsteadOfPlayingEnd() throws Exception {
		start();
		// At 180 degrees the heading is in the south sector, so message 1 starts the R.raw.s clip.
		heading(compass, 180f);
		compass.handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer clip = compass.player;
		pressBack(compass);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The exit keeps the same player object and stops it instead of replacing it with the end
		// clip.
		assertEquals(R.raw.s, shadowOf(clip).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(clip).getState());
	}

	@Test
	public void bottomTabsOpenAboutAndSettingsWithAnimation() throws Exception {
		start();
		compass.findViewById(R.id.about).performClick();
		// getNextStartedActivity removes the intent it returns, so the next call below sees the
		// settings intent.
		assertEquals(AboutActivity.class.getName(), shadowOf(compass).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.activity_back_to_front, shadowOf(compass).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.activity_front_to_back, shadowOf(compass).getPendingTransitionExitAnimationResourceId());
		compass.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(compass).getNextStartedActivity().getComponent().getClassName());
	}
}
