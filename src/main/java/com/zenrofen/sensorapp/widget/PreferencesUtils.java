/*
 * Static helpers that open the private SharedPreferences file named by PREFERENCE_NAME on every
 * call, so all reads and writes go to whatever file that field names at call time.
 */
package com.zenrofen.sensorapp.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes booleans in the SharedPreferences file named PREFERENCE_NAME.
 */
public class PreferencesUtils {
	public static String PREFERENCE_NAME;

	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether the write reached storage.
		return settings.edit().putBoolean(key, value).commit();
	}

	/**
	 * A key never written reads false.
	 */
	public static boolean getBoolean(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}
}
