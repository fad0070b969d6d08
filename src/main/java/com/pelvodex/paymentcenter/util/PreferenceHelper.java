/*
 * Stores and reads string values in a private SharedPreferences file named at construction; save
 * commits synchronously, and getString returns an empty string for a missing key.
 */
package com.pelvodex.paymentcenter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置
 */
public class PreferenceHelper {

	private final SharedPreferences sp;

	public PreferenceHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void save(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}
}
