/*
 * Holds app-wide static state: the application context, which is set in onCreate; a foreground
 * flag that activities toggle; and a beacon-notification flag. On each call it reads the stored
 * app-mode or location settings JSON from preferences and parses it with Gson. It also reports
 * whether the default Bluetooth adapter is on.
 */
package com.Renrivo.android.slitte;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.Renrivo.android.chayns.api.models.LocationSettings;
import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.slitte.data.model.AppModeSettings;
import com.Renrivo.android.slitte.utils.Preferences;
import com.google.gson.Gson;

public class SlitteApp extends Application {

	/**
	 * Null until onCreate runs, and getAppContext, the settings readers and DatabaseHelper depend
	 * on it.
	 */
	private static Context m_context;
	private static boolean m_isActivityInForground;
	private static boolean m_showBeaconNoti;

	@Override
	public void onCreate() {
		super.onCreate();
		m_context = getApplicationContext();
		ColorManager.initialize(getResources().getColor(R.color.Percent100));
	}

	public static Context getAppContext() {
		return m_context;
	}

	public static void setIsActivityInForground(boolean _inForground) {
		m_isActivityInForground = _inForground;
	}

	public static boolean isActivityInForground() {
		return m_isActivityInForground;
	}

	/**
	 * The kiosk (app-mode) settings, or null when none are stored.
	 */
	public static AppModeSettings getAppModeSettings() {
		String json = Preferences.getPreference(m_context, "PREF_SETTINGS_APP_MODE", null);
		return json == null ? null : new Gson().fromJson(json, AppModeSettings.class);
	}

	/**
	 * The location's settings as the server sent them, or null when none are stored.
	 */
	public static LocationSettings getSettings() {
		String json = Preferences.getPreference(m_context, Globals.PREF_SETTINGS_JSON, null);
		return json == null ? null : new Gson().fromJson(json, LocationSettings.class);
	}

	public static boolean isBluetoothOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// False on a device without Bluetooth, where getDefaultAdapter returns null.
		return adapter != null && adapter.isEnabled();
	}

	public static void setShowBeaconNoti(boolean _show) {
		m_showBeaconNoti = _show;
	}

	public static boolean isShowBeaconNoti() {
		return m_showBeaconNoti;
	}
}
