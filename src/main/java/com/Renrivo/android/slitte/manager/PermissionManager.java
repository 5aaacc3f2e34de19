package com.Renrivo.android.slitte.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;

/**
 * Checks and asks for the runtime permissions the app needs.
 */
public class PermissionManager {

    /**
     * onRequestPermissionsResult answers only results carrying this code, so results of other
     * requests by the same activity pass through untouched.
     */
    private static final int REQUEST_CODE = 0x5E;

    /**
     * The callback of the request waiting for the user's answer.
     */
    private static IValueCallback<Boolean> m_callback;

    public enum PERMISSIONS {
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION);

        private final String m_permission;

        PERMISSIONS(String _permission) {
            m_permission = _permission;
        }

        /**
         * Before Android M a permission is granted with the installation.
         */
        public boolean hasPermission() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || SlitteApp.getAppContext().checkSelfPermission(m_permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Answers true at once when the permission is granted, else asks the user for it and answers
     * with the result (handed on by the activity's onRequestPermissionsResult).
     */
    public static void checkPermission(Activity _activity, PERMISSIONS _permission, IValueCallback<Boolean> _callback) {
        Logger.enter();
        if (_permission.hasPermission()) {
            _callback.callback(true);
        } else {
            // Kept until the activity hands its result to onRequestPermissionsResult. If the
            // activity never does, this callback is never called. Only one callback is held at a
            // time.
            m_callback = _callback;
            _activity.requestPermissions(new String[]{_permission.m_permission}, REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE && m_callback != null) {
            // Cleared before the call, so a callback that starts a new check can store its own
            // callback without it being wiped afterwards.
            IValueCallback<Boolean> callback = m_callback;
            m_callback = null;
            // An empty result counts as refused. Only the first entry is read, since
            // checkPermission asks for a single permission.
            callback.callback(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
