/*
 * A base activity that passes each permission-request result on to PermissionManager once the
 * framework has handled it.
 */
package com.Renrivo.android.slitte;

import android.support.v7.app.AppCompatActivity;

import com.Renrivo.android.slitte.manager.PermissionManager;

public class BaseActivity extends AppCompatActivity {

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
