/*
 * Keeps the beacon definitions loaded from the database, passes them to the BeaconManager scanner
 * and reacts to its in-range events from the app event bus. The list held in m_beacons is filled
 * only by updateBeacons, so getBeacon and restartBeaconMonitoring see no beacons until
 * updateBeacons has loaded it at least once. A matched in-range event is written to the beacon
 * history on a background task, and the result decides on the main thread whether a notification
 * message is prepared and QRCodeUpdateService started. BluetoothManager stops this scan before its
 * own scan and calls updateBeacons again when it stops.
 */
package com.Renrivo.android.slitte.manager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.Renrivo.android.beacon.BeaconManager;
import com.Renrivo.android.beacon.events.OnBeaconInRangeEvent;
import com.Renrivo.android.beacon.events.OnBeaconOutRangeEvent;
import com.Renrivo.android.beacon.models.SlitteBeacon;
import com.Renrivo.android.database.manager.DBBeaconHistoryManager;
import com.Renrivo.android.database.manager.DBBeaconManager;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.Globals;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.broadcast.BeaconMonitoringReceiver;
import com.Renrivo.android.slitte.data.model.BeaconModel;
import com.Renrivo.android.slitte.service.QRCodeUpdateService;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.Renrivo.android.utils.thread.TaskExecutor;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Singleton class for handling the different Beacon-Functions.
 * <p/>
 */
public class BeaconHandler {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static BeaconHandler INSTANCE;

    /**
     * Beacon models from the last database load; null until updateBeacons has reloaded once, and
     * replaced as a whole on each reload.
     */
    private ArrayList<BeaconModel> m_beacons;


    private BeaconHandler() {
        EventBus.getInstance().register(this);
    }

    /**
     * Returns the instance of this Singleton class.
     *
     * @return the instance
     */
    public static BeaconHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BeaconHandler();
        }
        return INSTANCE;
    }


    /**
     * Updates the Beacon-List, POST-UPDATE: Forced-Update!
     */
    public void updateBeacons(final Activity activity) {
        // Passes true, so the database is reread whenever the outer checks in the two-argument
        // overload pass.
        updateBeacons(true, activity);
    }


    /**
     * Updates the Beacon-List and RE-STARTS the scan.
     *
     * @param _forceUpdate TRUE if the list should be loaded new from the DB, FALSE if just the search-range should be adjusted.
     */
    public void updateBeacons(boolean _forceUpdate, final Activity activity) {
        // The whole method does nothing unless the preference (default true) allows it, Bluetooth
        // is on and BluetoothManager is not running its own scan.
        if (Preferences.getPreference(SlitteApp.getAppContext(), Globals.PREF_ENABLE_BLUETOOTH, true) && SlitteApp.isBluetoothOn()
                && !BluetoothManager.getInstance().isActive()) {
            // With _forceUpdate false the list is reloaded only when the scanner is idle;
            // otherwise only the background mode below is adjusted.
            if (_forceUpdate || !BeaconManager.getInstance(SlitteApp.getAppContext()).isScanning()) {
                // Get Beacons:
                m_beacons = DBBeaconManager.getInstance().getBeacons();
                final ArrayList<SlitteBeacon> slitteBeacons = new ArrayList<>();
                for (int i = 0; i < m_beacons.size(); i++) {
                    // Each model becomes a SlitteBeacon built from its UUID, major and minor, with
                    // null as the first argument.
                    slitteBeacons.add(new SlitteBeacon(null, m_beacons.get(i).getUUID(), m_beacons.get(i).getMajor(), m_beacons.get(i)
                            .getMinor
                                    ()));
                }

                // On Android 6 and later the list goes straight to the scanner only when location
                // permission is held or the list is empty; otherwise it waits for the permission
                // dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionManager.PERMISSIONS.LOCATION.hasPermission() && slitteBeacons.size() > 0) {
                        // With the dialog preference off or no activity given, the scanner's list
                        // is not updated on this call at all.
                        if (Preferences
                                .getPreference(SlitteApp.getAppContext(), Globals.PREF_PERMISSION_LOCATION_BEACON_DIALOG, true) && activity !=
                                null) {
                            DialogManager.showPermissionReasonDialog(activity, R.string.STR_PERMISSION_DIALOG_LOCATION_BEACON,
                                    new IValueCallback<Integer>() {
                                        @Override
                                        public void callback(Integer Value) {
                                            // A value of 1 starts the permission request, -1
                                            // stores false so the dialog is not offered again, and
                                            // any other value does nothing.
                                            switch (Value) {
                                                case 1:
                                                    PermissionManager
                                                            .checkPermission(activity, PermissionManager.PERMISSIONS.LOCATION, new IValueCallback
                                                                    <Boolean>() {
                                                                @Override
                                                                public void callback(Boolean Value) {
                                                                    if (Value) {
                                                                        // Runs later, after the grant, using the list
                                                                        // captured when updateBeacons ran.
                                                                        BeaconManager.getInstance(SlitteApp.getAppContext()).setBeaconList(slitteBeacons);
                                                                    }
                                                                }
                                                            });
                                                    break;
                                                case -1:
                                                    Preferences.setPreference(SlitteApp.getAppContext(),
                                                            Globals.PREF_PERMISSION_LOCATION_BEACON_DIALOG, false);
                                                    break;
                                            }
                                        }
                                    });
                        }
                    } else {
                        BeaconManager.getInstance(SlitteApp.getAppContext()).setBeaconList(slitteBeacons);
                    }
                } else {
                    BeaconManager.getInstance(SlitteApp.getAppContext()).setBeaconList(slitteBeacons);
                }

                // Reset on every reload, whichever branch set the list.
                BeaconManager.getInstance(SlitteApp.getAppContext()).setDebug(false);
            }
            // Runs even when nothing was reloaded; background mode is on whenever no activity is
            // in the foreground.
            BeaconManager.getInstance(SlitteApp.getAppContext()).setBackgroundMode(!SlitteApp.isActivityInForground());
        }
    }


    public void stopBeaconScan() {
        // A null list is passed to the scanner; BluetoothManager calls this before starting its
        // own scan.
        BeaconManager.getInstance(SlitteApp.getAppContext()).setBeaconList(null);
    }


    /**
     * Restarts the beacon-monitoring, if all requirements are fulfilled.
     */
    public void restartBeaconMonitoring() {
        // Without location permission the method returns without setting or cancelling anything.
        if (PermissionManager.PERMISSIONS.LOCATION.hasPermission()) {
            try {
                Intent intent = new Intent(SlitteApp.getAppContext(), BeaconMonitoringReceiver.class);
                // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
                // call, so a new repeating alarm replaces the old one and cancel matches it.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(SlitteApp.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) SlitteApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
                // Depends on the list from the last updateBeacons; if it was never loaded or is
                // empty the alarm is cancelled. The interval is 1000 * 60 * 5 = 300000 ms, and the
                // l suffix keeps it a long.
                if (m_beacons != null && m_beacons.size() > 0) {
                    Logger.e("Beacon Alarm Set");
                    //cancle existing intent and set new to the next interval in five minutes
                    alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + (1000 * 60 * 5l), (1000 * 60 * 5l), pendingIntent);
                } else {
                    Logger.e("Beacon Alarm Canceled");
                    //cancel if no beacons are set
                    alarmManager.cancel(pendingIntent);
                }
            } catch (SecurityException ex) {
                // On a SecurityException the stack trace is printed and the alarm is left as it
                // was.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Linear search returning the first model whose isSlitteBeacon matches; null for a null
     * argument, an unloaded or empty list, or no match.
     */
    private BeaconModel getBeacon(SlitteBeacon _beacon) {
        if (_beacon != null && m_beacons != null && m_beacons.size() > 0) {
            for (BeaconModel beacon : m_beacons) {
                if (beacon.isSlitteBeacon(_beacon)) {
                    return beacon;
                }
            }
        }

        return null;
    }

    // ========================
    // Event-Bus
    // ========================

    /**
     * Event is fired every time when a beacon-device is in the searching range.
     *
     * @param _event Beacon-Object
     */
    @Subscribe
    public void onBeaconInRangeEvent(final OnBeaconInRangeEvent _event) {
        Logger.enter();
        // Events without a beacon, or for a beacon not in the loaded list, are ignored.
        if (_event != null && _event.getBeacon() != null) {
            final BeaconModel beacon = getBeacon(_event.getBeacon());
            if (beacon != null) {
                // The history write runs off the main thread; onPostExecute then runs on the main
                // thread with its result.
                TaskExecutor.executeAsyncTask(new AsyncTask<Object, Object, BeaconModel>() {
                    @Override
                    protected BeaconModel doInBackground(Object... params) {
                        // The returned model is what onPostExecute compares against; null there
                        // means a notification is always prepared.
                        return DBBeaconHistoryManager.getInstance().addBeacon(beacon);
                    }


                    @Override
                    protected void onPostExecute(BeaconModel dbBeacon) {
                        // Beacons without a push message skip the notification but still get a
                        // history entry.
                        if (beacon.getPushMessage() != null && beacon.getPushMessage().length() > 0) {
                            // The event time is divided by 1000 before comparing. Example: 1000000
                            // gives 1000; a stored value of 300 differs by 700, above 600, so it
                            // notifies, while a stored 500 differs by 500 and does not.
                            long lastFound = _event.getBeacon().getLastFound() / 1000;
                            int maxTime = 600;
                            if ((dbBeacon != null && (lastFound - dbBeacon.getLastFound()) > maxTime) || dbBeacon == null) {
                                // The flag and all three notification fields are set before the
                                // service starts.
                                SlitteApp.setShowBeaconNoti(true);
                                NotificationManager.getInstace().setBeaconNotiMessage(beacon.getPushMessage());
                                NotificationManager.getInstace().setBeaconNotiAction(beacon.getAction());
                                NotificationManager.getInstace().setBeaconNotiParam(beacon.getActionParameter());

                                SlitteApp.getAppContext().startService(new Intent(SlitteApp.getAppContext(), QRCodeUpdateService.class));
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Event is fired every time when a beacon-device is outside the search-range.
     *
     * @param _event Beacon-Object
     */
    @Subscribe
    public void onBeaconOutRangeEvent(OnBeaconOutRangeEvent _event) {
        // Only logs entry; leaving range has no other effect.
        Logger.enter();
    }
}
