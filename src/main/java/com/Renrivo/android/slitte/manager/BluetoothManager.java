package com.Renrivo.android.slitte.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;

import com.Renrivo.android.bluetooth.BluetoothConnector;
import com.Renrivo.android.bluetooth.events.OnBluetoothErrorEvent;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.squareup.otto.Subscribe;

/**
 * Singleton class for handling the different Bluetooth-Functions.
 * <p/>
 */
public class BluetoothManager {

    private static BluetoothManager INSTANCE;
    private boolean m_isActive = false;
    private BluetoothConnector m_blConnector;

    private BluetoothManager() {
        m_blConnector = new BluetoothConnector();
        EventBus.getInstance().register(this);
    }


    /**
     * Returns the Instance of this singleton class.
     *
     * @return the instance
     */
    public static BluetoothManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BluetoothManager();
        }
        return INSTANCE;
    }


    /**
     * Starts a bluetooth discover mode.
     */
    public void startScan() {
        // While this flag is set, BeaconHandler.updateBeacons leaves the beacon scanner alone.
        m_isActive = true;

        // Stop Beacon-Scanner:
        BeaconHandler.getInstance().stopBeaconScan();

        // The 500 ms delay gives the beacon scanner time to stop before the device scan starts.
        // Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start Bluetooth
                m_blConnector.startScan(SlitteApp.getAppContext());
            }
        }, 500);
    }


    /**
     * Disconnects from the bluetooth-device.
     */
    public void disconnectFromDevice() {
        m_blConnector.disconnectFromDevice();
    }

    /**
     * Stops the Scan-Process.
     */
    public void stopScan() {
        Logger.enter();
        // The flag is cleared before updateBeacons runs, because that method checks isActive() and
        // would otherwise skip the restart.
        m_isActive = false;
        m_blConnector.disconnectFromDevice();
        m_blConnector.stopScan(SlitteApp.getAppContext());

        // Restart Beacon-Scanner:
        BeaconHandler.getInstance().updateBeacons(null);
    }


    /**
     * Connects to the bluetooth-device.
     *
     * @param _macAddress the MAC-Address
     * @param _uuid       the UUID
     * @param _heartbeat  the HeartBeat-Value
     */
    public void connect(String _macAddress, String _uuid, String _heartbeat) {
        m_blConnector.connectToDevice(_macAddress, _uuid, _heartbeat);
    }


    /**
     * Writes the params to the bluetooth-device.
     *
     * @param _params the String
     */
    public void write(String _params) {
        m_blConnector.writeToDevice(_params);
    }


    /**
     * Returns if the Bluetooth-Connectior is active (is scanning).
     *
     * @return TRUE if scan is active.
     */
    public boolean isActive() {
        return m_isActive;
    }


    public boolean isBluetoothEnabled() {
        // Returns false on devices without a Bluetooth adapter.
        boolean retval = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            retval = mBluetoothAdapter.isEnabled();
        }
        return retval;
    }


    /**
     * Opens the Intent-Dialog to enable the Bluetooth-Adapter.
     */
    public void enableBluetooth(Activity _activity) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 16 is the request code under which the result comes back in the activity's
            // onActivityResult.
            _activity.startActivityForResult(enableBtIntent, 16);
        }
    }

    // ========================
    // Event-Bus
    // ========================

    /**
     * Is fired every time when the Bluetooth-API has an error.
     *
     * @param _event Errorevent.
     */
    @Subscribe
    public void onBluetootErrorEvent(OnBluetoothErrorEvent _event) {
        // Any Bluetooth error ends the device scan and hands the radio back to beacon scanning.
        stopScan();
    }
}
