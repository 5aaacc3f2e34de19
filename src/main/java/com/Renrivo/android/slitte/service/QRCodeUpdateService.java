package com.Renrivo.android.slitte.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.manager.NotificationManager;

/**
 * Started by BeaconHandler when a beacon's message is due: shows the beacon notification once,
 * then stops itself.
 */
public class QRCodeUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.enter();
        // The flag makes the notification show once per setShowBeaconNoti(true). Clearing it right
        // after means later starts show nothing.
        if (SlitteApp.isShowBeaconNoti()) {
            NotificationManager.getInstace().showBeaconNotification();
            SlitteApp.setShowBeaconNoti(false);
        }
        stopSelf();
        // Nothing is pending after stopSelf, so a killed service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
