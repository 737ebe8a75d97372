package com.custom.jmp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的键值存储
 */
final class Rms {
	private SharedPreferences preferences;

	Rms(Context context) {
		preferences = context.getSharedPreferences("jmp_rms", Context.MODE_PRIVATE);
	}

	String loadUser(String key) {
		return preferences.getString(key, null);
	}

	void saveUser(String key, String value) {
		// commit writes synchronously and blocks the caller until the value is saved.
		preferences.edit().putString(key, value).commit();
	}

	void deleteUser(String key) {
		preferences.edit().remove(key).commit();
	}
}
