/*
 * Stand-in for the support library's AppCompatActivity (appcompat-v7), which no registry here
 * serves: a support-v4 FragmentActivity whose support action bar is the platform's action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

/**
 * Gives the platform bar, not appcompat's own ActionBar type.
 */
public class AppCompatActivity extends FragmentActivity {

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
