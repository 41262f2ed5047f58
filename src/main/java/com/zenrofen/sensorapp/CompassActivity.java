/*
 * Turns orientation-sensor readings into a rotating compass image, an optional heading label and a
 * spoken direction every five seconds. The sensor listener, registered in onResume and removed in
 * onStop, feeds setDegree. setDegree rotates the image and, when the isPosition preference is
 * true, writes the label and the sector code wavp. A Timer thread posts message 1 to the
 * main-thread handler every five seconds, and the handler plays the clip for the latest wavp. Back
 * opens a confirmation dialog whose OK posts message 2, cancels the timer and finishes.
 */
package com.zenrofen.sensorapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.sensorapp.widget.PreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CompassActivity extends BaseActivity {
	SoundPool mSoundPool = null;
	CompossBottom bottom;
	/**
	 * Created on the main thread, so handleMessage runs there even when the message comes from the
	 * Timer thread, keeping all MediaPlayer use on one thread.
	 */
	Handler handler = new Handler() {// 用来接收消息
		public void handleMessage(Message msg) {
			// Message 1 releases the previous clip's player and plays the clip for the sector stored
			// in wavp. Codes 1–4 mean E, N, S, W and 11–44 the diagonals; 0, before any reading,
			// matches no case.
			if (msg.what == 1) {// 定时器
				if (player != null) {
					player.release();
				}
				switch (wavp) {
				case 1:
					player = MediaPlayer.create(context, R.raw.e);
					break;
				case 2:
					player = MediaPlayer.create(context, R.raw.n);
					break;
				case 3:
					player = MediaPlayer.create(context, R.raw.s);
					break;
				case 4:
					player = MediaPlayer.create(context, R.raw.w);
					break;
				case 11:
					player = MediaPlayer.create(context, R.raw.nw);
					break;
				case 22:
					player = MediaPlayer.create(context, R.raw.ne);
					break;
				case 33:
					player = MediaPlayer.create(context, R.raw.se);
					break;
				case 44:
					player = MediaPlayer.create(context, R.raw.sw);
					break;
				}
				if (player != null) {
					player.start();
				}
			}
			// Message 2 comes from the exit dialog. A clip still playing is stopped; otherwise, or
			// when nothing has played yet, the end clip is created and started.
			if (msg.what == 2) {
				if (player != null) {
					if (player.isPlaying()) {
						player.stop();
					} else {
						player = MediaPlayer.create(context, R.raw.end);
						player.start();
					}
				} else {
					player = MediaPlayer.create(context, R.raw.end);
					player.start();

				}

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.composs);
		context = this;
		setActionBarEnable(false);
		initView();
		DisplayMetrics dm = new DisplayMetrics();// 　声明一个DisplayMetrics
		getWindowManager().getDefaultDisplay();// 　获取默认窗口

		// First tick after 5000 ms, then every 5000 ms. The task only posts to the handler,
		// because TimerTask.run executes on the Timer's own thread.
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1); // 发送消息
			}
		};
		timer.schedule(task, 5000, 5000); // 每5s执行一次
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.imageView);
		TextView01 = (TextView) findViewById(R.id.TextView01);
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// TYPE_ORIENTATION delivers values[0] as the azimuth in degrees, from 0 up to 360, which
		// setDegree divides into sectors.
		orientationSensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		bottom = (CompossBottom) findViewById(R.id.bottom_btn);
		bottom.setTabListener(new CompossBottom.onBottomChanagerListener() {
			@Override
			public void onTabChange(int tab) {
				// Tab 1 opens AboutActivity and tab 2 SettingActivity, both with the base class's
				// slide animations; any other tab value does nothing.
				switch (tab) {
				case 1:
					Intent intentAbout = new Intent();
					intentAbout.setClass(context, AboutActivity.class);
					startActivityWithAnim(intentAbout);
					break;
				case 2:
					Intent intentSetting = new Intent();
					intentSetting.setClass(context, SettingActivity.class);
					startActivityWithAnim(intentSetting);
					break;
				default:
					break;
				}

			}
		});

	}

	Context context;
	TextView TextView01;
	int wavp;// 语音播报的方位
	/* 指南针图片 */
	ImageView imageView;
	/* 记录旋转的角度 */
	float currentDegree = 0f;
	/* 传感器管理对象 */
	SensorManager manager;
	/* 传感器 */
	Sensor orientationSensor;
	MediaPlayer player;
	PackageManager pm;
	Timer timer;
	TimerTask task;

	@Override
	protected void onResume() {
		manager.registerListener(EventListener, orientationSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		// The compass image is chosen on every resume, so a choice made on another screen shows up
		// on return. imgId indexes the application's drawable list and must be below its size of
		// six entries.
		int imgId = MyApplication.GetApplication().getImgId();
		imageView.setImageResource(MyApplication.GetApplication().getIds()
				.get(imgId));
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Unregistering here pairs with registration in onResume, so an activity that is paused
		// but still visible keeps receiving readings.
		manager.unregisterListener(EventListener);
		super.onStop();
	}

	private SensorEventListener EventListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float x_data = event.values[0]; // 获取方位角

			setDegree(x_data);
		}

	};

	/**
	 * 设置自移转的角度
	 * 
	 * @param x_data
	 *            指南针图片转过的角度
	 */
	private void setDegree(float x_data) {
		// The preference is read on every sensor event, so toggling it in settings takes effect on
		// the next reading. While it is off, wavp keeps its last value and the timer keeps
		// announcing that.
		if(PreferencesUtils.getBoolean(getApplicationContext(), "isPosition") != true){
			TextView01.setVisibility(View.GONE);
		}else{
			TextView01.setVisibility(View.VISIBLE);
			// Sectors are 45° wide, centred on the eight points, with inclusive upper bounds. For
			// example, 30 falls in (22.5, 67.5] → north-east, wavp 22. North covers (337.5, 360)
			// and [0, 22.5].
			if ((x_data >= 0f) && (x_data <= 22.5f) || (x_data > 337.5f)) {
				TextView01.setText("北方" + String.valueOf(x_data));
				wavp = 2;

			} else if ((x_data > 22.5f) && (x_data <= 67.5f)) {
	
				TextView01.setText("北偏东" + String.valueOf(x_data));
				wavp = 22;
			} else if ((x_data > 67.5f) && (x_data <= 112.5f)) {
				TextView01.setText("东方" + String.valueOf(x_data));
				wavp = 1;
			} else if ((x_data > 112.5f) && (x_data <= 157.5f)) {
	
				TextView01.setText("东南方" + String.valueOf(x_data));
				wavp = 33;
			} else if ((x_data > 157.5f) && (x_data <= 202.5f)) {
	
				TextView01.setText("南方" + String.valueOf(x_data));
				wavp = 3;
			} else if ((x_data > 202.5f) && (x_data <= 247.5f)) {
	
				TextView01.setText("西南方" + String.valueOf(x_data));
				wavp = 44;
			} else if ((x_data > 247.5f) && (x_data <= 292.5f)) {
	
				TextView01.setText("西方" + String.valueOf(x_data));
				wavp = 4;
			} else if ((x_data > 292.5f) && (x_data <= 337.5f)) {
	
				TextView01.setText("西北方" + String.valueOf(x_data));
				wavp = 11;
			}
		}
		// Rotates about the image centre over 200 ms, from the previous end angle to the negated
		// heading. For example, heading 90 after heading 30 animates from -30 to -90, turning the
		// image against the device's turn.
		RotateAnimation ra = new RotateAnimation(currentDegree, -x_data,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		ra.setDuration(200);
		imageView.startAnimation(ra);
		// Saved so the next animation starts where this one ended.
		currentDegree = -x_data;
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread, which would otherwise keep posting messages to the handler of a
		// destroyed activity.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources()
					.getString(R.string.dialog_title));
			builder.setMessage(context.getResources().getString(
					R.string.exit_msg));

			builder.setPositiveButton(context.getResources().getString(
					R.string.dialog_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.sendEmptyMessage(2);
					// Stops further ticks at once; the timer thread is separate and would keep
					// posting until onDestroy.
					timer.cancel();
					finish();
				}
			});

			builder.setNegativeButton(context.getResources().getString(
					R.string.dialog_cancle),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			builder.create().show();
			// Consuming back keeps the activity open until the dialog's OK is chosen; cancel only
			// dismisses the dialog.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

}
