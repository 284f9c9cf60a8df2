package com.galdario.helloworld.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's SharedPreferences. AppDelegate sets the singleton up when the app starts.
 */
public class OneComAppPrefs {

	private static OneComAppPrefs singleInstance;
	private final SharedPreferences appPrefs;

	private OneComAppPrefs(Context context) {
		appPrefs = context.getSharedPreferences("OneComAppPrefs", Context.MODE_PRIVATE);
		// The install's GUID is made once and kept.
		if (!appPrefs.contains("guid")) {
			appPrefs.edit().putString("guid", UUID.randomUUID().toString()).commit();
		}
	}

	public static void init(Context context) {
		singleInstance = new OneComAppPrefs(context);
	}

	public static OneComAppPrefs getSingleInstance() {
		return singleInstance;
	}

	public SharedPreferences getAppPrefs() {
		return appPrefs;
	}
}
