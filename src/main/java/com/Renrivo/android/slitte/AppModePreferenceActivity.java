package com.Renrivo.android.slitte;

import android.os.Bundle;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.fragments.preference.AppModePreferenceFragment;

/**
 * Shows the app-mode (kiosk) settings.
 */
public class AppModePreferenceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter();
		// Uses replace, not add, so a fragment restored after recreation is swapped out rather
		// than doubled.
		super.onCreate(savedInstanceState);

		// A platform PreferenceFragment, so the platform fragment manager holds it.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new AppModePreferenceFragment()).commit();
	}
}
