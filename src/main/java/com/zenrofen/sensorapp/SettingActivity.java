/*
 * Settings screen whose switches write boolean flags through PreferencesUtils, using keys that
 * CompassActivity and MyApplication also read or write. onCreate sets the title and gets the
 * Vibrator before initView, which restores two switches from stored values and attaches listeners.
 * The vibration switch drives a repeating vibration pattern directly, and tapping the sensor row
 * opens ViewpagerActivity.
 */
package com.zenrofen.sensorapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrofen.sensorapp.widget.OnChangedListener;
import com.zenrofen.sensorapp.widget.PreferencesUtils;
import com.zenrofen.sensorapp.widget.SwitchButton;

public class SettingActivity extends BaseActivity {
	boolean isPosition;
	Vibrator vibrator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		setTitle("设置");
		vibrator = (Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Without this, a vibration started by the switch would continue after the screen is gone.
		vibrator.cancel();
		super.onDestroy();
	}

	SwitchButton switchVoice, switchVirable, switchPosition,switchColor;
	LinearLayout layout;

	private void initView() {
		switchVoice = (SwitchButton) findViewById(R.id.switchVoice);
		switchVirable = (SwitchButton) findViewById(R.id.switchVirable);
		switchPosition = (SwitchButton) findViewById(R.id.switchPosition);
		switchColor = (SwitchButton) findViewById(R.id.switchColor);
		layout = (LinearLayout) findViewById(R.id.sett_sensor_ll);
		// Only these two switches are restored from storage, using the same keys MyApplication
		// resets on each launch.
		switchPosition.setChecked(PreferencesUtils.getBoolean(getApplicationContext(), "isPosition"));
		switchVirable.setChecked(PreferencesUtils.getBoolean(getApplicationContext(), "isVirable"));
		//语音选项配置监听
		switchVoice.SetOnChangedListener(new OnChangedListener() {
			public void OnChanged(boolean CheckState) {
			}
		});
		//震动配置监听
		switchVirable.SetOnChangedListener(new OnChangedListener() {
			public void OnChanged(boolean CheckState) {
				if (CheckState) {//开始震动
					// Start at once, vibrate 200 ms, pause 500 ms. Repeat index 0 loops the whole
					// pattern until cancel, here or in onDestroy.
					long[] pattern = {0, 200, 500};// 等待 开启 停止
					vibrator.vibrate(pattern, 0);
				} else {
					vibrator.cancel();
				}
				PreferencesUtils.putBoolean(getApplicationContext(), "isVirable", CheckState);
			}
		});
		//方位角显示监听
		switchPosition.SetOnChangedListener(new OnChangedListener() {
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					// Both the application field and the preference are updated, but the compass
					// screen reads only the preference.
					MyApplication.GetApplication().setPosition(true);
				} else {
					MyApplication.GetApplication().setPosition(false);
				}
				PreferencesUtils.putBoolean(getApplicationContext(), "isPosition", CheckState);
			}
		});
		switchColor.SetOnChangedListener(new OnChangedListener() {
			public void OnChanged(boolean CheckState) {
			}
		});
		
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started from the application context with plain startActivity, so none of the
				// base class's transitions apply.
				Intent intent = new Intent(getApplicationContext(), ViewpagerActivity.class);
				startActivity(intent);
			}
		});
	}
}
