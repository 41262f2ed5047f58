/*
 * Holds app-wide state in a static singleton that onCreate sets, along with the list of compass
 * images and the selected index into it. On every launch onCreate also writes default flags
 * through PreferencesUtils, so saved toggles reset: vibration, sound and colour off, position
 * display on.
 */
package com.zenrofen.sensorapp;

import android.app.Application;

import com.zenrofen.sensorapp.widget.PreferencesUtils;

import java.util.ArrayList;

public class MyApplication extends Application {
	boolean isSound = false;
	boolean isVibrate = false;
	boolean isPosition = false;
	/**
	 * Set in onCreate; GetApplication returns null before the application has been created.
	 */
	static MyApplication application;
	private int imgId = 0;
	ArrayList<Integer> ids;

	@Override
	public void onCreate() {
		isSound = false;
		isVibrate = false;
		application = this;
		// Assigned before the first putBoolean, so that call and every later PreferencesUtils call
		// in the app see the same name.
		PreferencesUtils.PREFERENCE_NAME = "state_xml";
		PreferencesUtils.putBoolean(getApplicationContext(), "isVirable",false);
		PreferencesUtils.putBoolean(getApplicationContext(), "isPosition", true);
		PreferencesUtils.putBoolean(getApplicationContext(), "isSound", false);
		PreferencesUtils.putBoolean(getApplicationContext(), "isColor", false);
		// Order matters: index 0 is the default compass that imgId 0 selects, and CompassActivity
		// looks images up by this index.
		ids = new ArrayList<Integer>();
		ids.add(R.drawable.compass);
		ids.add(R.drawable.a_meitu_1);
		ids.add(R.drawable.b_meitu_2);
		ids.add(R.drawable.c_meitu_3);
		ids.add(R.drawable.d_meitu_4);
		ids.add(R.drawable.e_meitu_5);
		super.onCreate();
	}

	public static MyApplication GetApplication() {
		return application;
	}

	public void setSoundEnable(boolean is) {
		isSound = is;
	}
	public void setVibrateEnable(boolean is) {
		isVibrate = is;
	}
	public boolean getIsSound() {
		return isSound;
	}
	public boolean getIsVibrate() {
		return isVibrate;
	}
	public boolean isPosition() {
		return isPosition;
	}
	public void setPosition(boolean isPosition) {
		this.isPosition = isPosition;
	}
	public int getImgId() {
		return imgId;
	}
	public void setImgId(int imgId) {
		this.imgId = imgId;
	}
	public ArrayList<Integer> getIds() {
		return ids;
	}
	public void setIds(ArrayList<Integer> ids) {
		this.ids = ids;
	}
	
}
