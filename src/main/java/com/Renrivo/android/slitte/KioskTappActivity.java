/*
 * Shows a tapp screen in a kiosk mode driven by intent extras: one extra hides the system bars and
 * hides them again whenever they return, and another blocks the back key and turns rapid taps into
 * a way into the app-mode settings. Touches are counted in dispatchTouchEvent, and a delayed task
 * zeroes the count after two seconds without a tap. On return from the settings, onResume rereads
 * them and either closes the screen or reapplies fullscreen.
 */
package com.Renrivo.android.slitte;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.data.model.AppModeSettings;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.manager.DialogManager;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;

public class KioskTappActivity extends ExclusiveActivity {

	/**
	 * Only the presence of each extra is checked, never its value.
	 */
	public static final String	INTENT_EXTRA_FULLSCREEN		= "INTENT_EXTRA_FULLSCREEN";
	public static final String	INTENT_EXTRA_NOT_LEAVING	= "INTENT_EXTRA_NOT_LEAVING";

	private boolean				tappNotLeaving;
	private Handler				m_handler;
	private AppModeSettings		m_appModeSettings;
	private int					m_appModeClickCount;
	private AppModeResetTask	m_appModeResetTask;
	private boolean 			changingAppModeSettings = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			if (getIntent().hasExtra(INTENT_EXTRA_FULLSCREEN)) {
				hideNavBar();

				getWindow().getDecorView()
						.setOnSystemUiVisibilityChangeListener(
								new View.OnSystemUiVisibilityChangeListener() {
									@Override
									public void onSystemUiVisibilityChange(
											int visibility) {
										hideNavBar();
									}

								});
			}

			if (getIntent().hasExtra(INTENT_EXTRA_NOT_LEAVING)) {
				tappNotLeaving = true;

				m_handler = new Handler(getMainLooper());
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is counted, so each finger press adds one, whatever moves or release
		// follow.
		if (tappNotLeaving && ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			m_appModeClickCount++;

			// Example: with a tap count of 5, five presses each less than two seconds apart open
			// the settings, and the count starts again at 0.
			if (m_appModeSettings != null
				&& m_appModeClickCount >= m_appModeSettings.getTapCount()) {
				m_appModeClickCount = 0;

				if (m_appModeSettings.getPassword() != null
					&& m_appModeSettings.getPassword().length() > 0) {
					DialogManager
							.showInputDialog(
									this,
									R.string.STR_SETTINGS_APPMODE_DIALOG_TITLE,
									new IValueCallback<String>() {
										@Override
										public void callback(String Value) {
											// The entry must match the password exactly; a null or
											// different value opens nothing.
											if (Value != null
												&& m_appModeSettings
														.getPassword()
														.contentEquals(Value)) {
												// Set before the settings screen starts, so the next
												// onResume knows it is a return from there.
												changingAppModeSettings = true;
												startActivity(new Intent(
														KioskTappActivity.this,
														AppModePreferenceActivity.class));
											}
											// Runs whether or not the password matched, so the
											// bars are hidden again after the dialog.
											if (m_appModeSettings.isTappFullscreen()) {
												hideNavBar();
											}
										}
									}, m_appModeSettings.getAutomaticClose());
				}
				else {
					changingAppModeSettings = true;
					startActivity(new Intent(this,
							AppModePreferenceActivity.class));
				}
			}
			if (m_appModeResetTask != null) {
				// drop the pending reset so the count restarts from the last tap
				m_handler.removeCallbacks(m_appModeResetTask);
				m_appModeResetTask = null;
			}

			m_appModeResetTask = new AppModeResetTask();
			m_handler.postDelayed(m_appModeResetTask, 2000);
		}
		// The event is always passed on, so the counting never swallows a tap.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_appModeSettings = SlitteApp.getAppModeSettings();
		// is reopened from configuration activity?
		if (changingAppModeSettings) {
			changingAppModeSettings = false;
			// is last selected tapp is the same now and was before?
			Tab tab = getTab();
			// A different tapp id closes this screen, while a null tab falls through to the else
			// branch.
			if (tab != null && m_appModeSettings.getTappId() != tab.getTappID()) {
				// No, so leave
				finish();
			}
			else {
				// yes, so update fullscreen and or tappNotLeaving
				tappNotLeaving = m_appModeSettings.isTappNotLeaving();
				// Turning fullscreen off also closes the screen, even when the tapp is the same.
				if (!m_appModeSettings.isTappFullscreen()) {
					finish();
				}
				else {
					hideNavBar();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (!tappNotLeaving) {
			super.onBackPressed();
		}
	}

	/**
	 * Flags start from 0 and each distinct bit is toggled once, so the XORs act like ORs; API 19
	 * and later gets all three flags, and API 16 to 18 gets the first two.
	 */
	private void hideNavBar() {
		int newUiOptions = 0;
		if (Build.VERSION.SDK_INT >= 14) {
			// Hide navigation bar
			newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		if (Build.VERSION.SDK_INT >= 16) {
			// Hide status bar
			newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		if (Build.VERSION.SDK_INT >= 19) {
			// Keep the bars hidden (sticky immersive mode)
			newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		// Replaces the whole visibility value, which clears any flag not built above.
		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}

	private class AppModeResetTask implements Runnable {

		@Override
		public void run() {
			Logger.enter();
			m_appModeClickCount = 0;
		}
	}
}
