/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each call fetches the
 * file by name from the given context. Writes go through apply, so they show at once to later
 * reads and reach disk in the background.
 */
package com.Renrivo.android.slitte.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, all in one SharedPreferences file.
 */
public class Preferences {

	/**
	 * Every key of the app lives in this one file, so two callers that use the same key read and
	 * overwrite the same value.
	 */
	private static final String FILE = "slitte_preferences";

	private static SharedPreferences get(Context _context) {
		return _context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getPreference(Context _context, String _key, String _default) {
		return get(_context).getString(_key, _default);
	}

	public static boolean getPreference(Context _context, String _key, boolean _default) {
		return get(_context).getBoolean(_key, _default);
	}

	/**
	 * A null value removes the key.
	 */
	public static void setPreference(Context _context, String _key, String _value) {
		if (_value == null) {
			get(_context).edit().remove(_key).apply();
		} else {
			get(_context).edit().putString(_key, _value).apply();
		}
	}

	public static void setPreference(Context _context, String _key, boolean _value) {
		get(_context).edit().putBoolean(_key, _value).apply();
	}
}
