package com.Renrivo.android.slitte.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.manager.BeaconHandler;

/**
 * Woken by the five-minute beacon alarm (BeaconHandler.restartBeaconMonitoring): reloads the
 * beacons when the scanner is idle and sets its background mode.
 */
public class BeaconMonitoringReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.enter();
        // Runs on the main thread, so onReceive hands all the work to BeaconHandler and returns.
        BeaconHandler.getInstance().updateBeacons(false, null);
    }
}
