package com.Renrivo.android.slitte.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.MainActivity;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;

/**
 * Singleton class showing the app's notifications; the beacon notification is set up by
 * BeaconHandler and shown by QRCodeUpdateService.
 */
public class NotificationManager {

    /**
     * The channel id; on Android 8.0 and later the user can change its settings under this id, so
     * changing it makes a new channel.
     */
    private static final String CHANNEL_BEACON = "beacon";
    /**
     * One id, so a new beacon notification replaces the one shown.
     */
    private static final int NOTIFICATION_ID_BEACON = 1;

    private static NotificationManager INSTANCE;

    /**
     * Null until set; the notification then shows no text.
     */
    private String m_beaconNotiMessage;

    /**
     * Returns the instance of this Singleton class.
     */
    public static NotificationManager getInstace() {
        if (INSTANCE == null) {
            INSTANCE = new NotificationManager();
        }
        return INSTANCE;
    }

    public void setBeaconNotiMessage(String _message) {
        m_beaconNotiMessage = _message;
    }

    /**
     * The beacon's action; nothing in the app acts on it yet (MainActivity reads no extras), so it
     * is not kept.
     */
    public void setBeaconNotiAction(String _action) {
    }

    /**
     * The parameter of the beacon's action; not kept, as the action is not.
     */
    public void setBeaconNotiParam(String _param) {
    }

    /**
     * Shows the beacon's message; a tap opens MainActivity.
     */
    public void showBeaconNotification() {
        Logger.enter();
        Context context = SlitteApp.getAppContext();
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android 8.0 (O). Creating an existing channel again keeps the
            // importance the user may have changed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_BEACON,
                    context.getString(R.string.STR_NOTIFICATION_CHANNEL_BEACON), android.app.NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_BEACON);
        } else {
            // Before Android 8.0 there are no channels.
            builder = new Notification.Builder(context);
        }

        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 and the same intent give the same PendingIntent every time.
        // FLAG_IMMUTABLE is needed from Android 12, where one of mutable or immutable must be
        // given.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_notification_beacon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(m_beaconNotiMessage)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID_BEACON, builder.build());
    }
}
