package com.Renrivo.android.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.Renrivo.android.beacon.events.OnBeaconInRangeEvent;
import com.Renrivo.android.beacon.events.OnBeaconOutRangeEvent;
import com.Renrivo.android.beacon.models.SlitteBeacon;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.utils.events.EventBus;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Singleton class scanning (Bluetooth LE) for the iBeacons of a list.
 * <p/>
 * A frame of a listed beacon stamps it and posts OnBeaconInRangeEvent; a beacon unseen for 30 s
 * after being in range posts OnBeaconOutRangeEvent.
 */
public class BeaconManager {

    /**
     * Tag of the debug logs written by onResult.
     */
    private static final String TAG = "BeaconManager";

    /**
     * The manufacturer id under which iBeacon frames are sent.
     */
    private static final int MANUFACTURER_ID = 0x004C;

    /**
     * An iBeacon frame: 0x02 0x15, 16 bytes UUID, 2 bytes major, 2 bytes minor, 1 byte power.
     */
    private static final int FRAME_LENGTH = 23;

    /**
     * 30 s in ms. A beacon whose last sighting is at least this old leaves m_inRange.
     */
    private static final long OUT_OF_RANGE_TIME = 30 * 1000;

    /**
     * Created on the first getInstance call. Only that call's context reaches the constructor.
     */
    private static BeaconManager INSTANCE;

    /**
     * Null on a device without Bluetooth.
     */
    private BluetoothAdapter m_adapter;

    /**
     * Never null, because setBeaconList swaps a null list for an empty one.
     */
    private List<SlitteBeacon> m_beacons = new ArrayList<>();

    /**
     * The listed beacons seen within the last 30 s.
     */
    private final ArrayList<SlitteBeacon> m_inRange = new ArrayList<>();

    /**
     * The scanner of the running scan; null while not scanning.
     */
    private BluetoothLeScanner m_scanner;

    private boolean m_debug;
    private boolean m_backgroundMode;

    /**
     * Bound to the main looper, so the out-of-range check runs on the main thread.
     */
    private final Handler m_handler = new Handler(Looper.getMainLooper());

    private final ScanCallback m_scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int _callbackType, ScanResult _result) {
            onResult(_result);
        }
    };

    /**
     * Catches the beacons leaving while no frames come in.
     */
    private final Runnable m_outOfRangeCheck = new Runnable() {
        @Override
        public void run() {
            checkOutOfRange();
        }
    };


    private BeaconManager(Context _context) {
        android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager) _context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a Bluetooth service the adapter stays null, and every scan call then does
        // nothing.
        m_adapter = manager != null ? manager.getAdapter() : null;
    }

    /**
     * Returns the instance of this Singleton class.
     */
    public static BeaconManager getInstance(Context _context) {
        if (INSTANCE == null) {
            INSTANCE = new BeaconManager(_context);
        }
        return INSTANCE;
    }


    /**
     * Sets the beacons to look for: null or an empty list stops the scan, else it is (re)started.
     */
    public void setBeaconList(List<SlitteBeacon> _beacons) {
        Logger.enter();
        // Stopping first also drops the pending out-of-range check, so the cleared beacons get no
        // out-of-range event.
        stopScan();
        m_inRange.clear();
        m_beacons = _beacons != null ? _beacons : new ArrayList<SlitteBeacon>();
        if (m_beacons.size() > 0) {
            startScan();
        }
    }

    public boolean isScanning() {
        // A scan whose start threw leaves m_scanner null, so it counts as not scanning.
        return m_scanner != null;
    }

    /**
     * When on, every scan result is logged.
     */
    public void setDebug(boolean _debug) {
        m_debug = _debug;
    }

    /**
     * Scans with low power in the background and with low latency in front; a running scan
     * restarts when the mode changes.
     */
    public void setBackgroundMode(boolean _backgroundMode) {
        if (m_backgroundMode != _backgroundMode) {
            m_backgroundMode = _backgroundMode;
            if (isScanning()) {
                stopScan();
                startScan();
                // stopScan dropped the check of the beacons still in range.
                checkOutOfRange();
            }
        }
    }


    /**
     * Starts the scan for iBeacon frames; stays quiet without Bluetooth LE or with the adapter off.
     */
    private void startScan() {
        // The scanner is null while the adapter is switched off.
        BluetoothLeScanner scanner = m_adapter != null ? m_adapter.getBluetoothLeScanner() : null;
        if (scanner != null) {
            // Only frames starting with 0x02 0x15 under the iBeacon id; the system delivers filtered
            // scans also while the screen is off.
            ScanFilter filter = new ScanFilter.Builder().setManufacturerData(MANUFACTURER_ID, new byte[]{0x02, 0x15},
                    new byte[]{(byte) 0xFF, (byte) 0xFF}).build();
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(m_backgroundMode ? ScanSettings.SCAN_MODE_LOW_POWER : ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            try {
                scanner.startScan(Collections.singletonList(filter), settings, m_scanCallback);
                // Stored only after startScan returned, so a denied scan is never stopped.
                m_scanner = scanner;
            } catch (SecurityException ex) {
                // Newer systems want a Bluetooth-scan permission the app may not have been given.
                Logger.e("Beacon scan not allowed: " + ex.getMessage());
            }
        }
    }

    private void stopScan() {
        if (m_scanner != null) {
            try {
                m_scanner.stopScan(m_scanCallback);
            } catch (IllegalStateException ex) {
                // The adapter was switched off, which has ended the scan already.
                Logger.e("Beacon scan already stopped: " + ex.getMessage());
            }
            // Cleared even when stopping threw, so isScanning turns false.
            m_scanner = null;
        }
        m_handler.removeCallbacks(m_outOfRangeCheck);
    }


    /**
     * Stamps and reports the listed beacon whose iBeacon frame the result carries.
     */
    private void onResult(ScanResult _result) {
        if (m_debug) {
            Log.d(TAG, "Scan result: " + _result);
        }
        ScanRecord record = _result.getScanRecord();
        byte[] data = record != null ? record.getManufacturerSpecificData(MANUFACTURER_ID) : null;
        if (data != null && data.length >= FRAME_LENGTH && data[0] == 0x02 && data[1] == 0x15) {
            // Skips the 0x02 0x15 prefix and reads 20 bytes: bytes 2..17 are the UUID (two
            // big-endian longs), 18..19 the major and 20..21 the minor.
            ByteBuffer frame = ByteBuffer.wrap(data, 2, 16 + 2 + 2);
            String uuid = new UUID(frame.getLong(), frame.getLong()).toString();
            // The & 0xFFFF turns the signed short into 0..65535. For example, 0xFFFF reads as -1
            // and becomes 65535.
            int major = frame.getShort() & 0xFFFF;
            int minor = frame.getShort() & 0xFFFF;
            for (SlitteBeacon beacon : m_beacons) {
                // UUID.toString gives lowercase, so a listed UUID may be written in either case.
                if (uuid.equalsIgnoreCase(beacon.getUuid()) && major == beacon.getMajor() && minor == beacon.getMinor()) {
                    if (m_debug) {
                        Log.d(TAG, "Beacon in range: " + beacon.getName() + " " + uuid + " " + major + " " + minor);
                    }
                    beacon.setLastFound(System.currentTimeMillis());
                    // Each beacon is held once. SlitteBeacon does not override equals, so contains
                    // matches the same object.
                    if (!m_inRange.contains(beacon)) {
                        m_inRange.add(beacon);
                    }
                    // Posted for every frame of a listed beacon, not only when it enters range.
                    EventBus.getInstance().post(new OnBeaconInRangeEvent(beacon));
                }
            }
        }
        // Runs for every result, matching or not, so leaving beacons are noticed while others keep
        // sending.
        checkOutOfRange();
    }

    /**
     * Reports the beacons unseen for 30 s and checks again in 30 s while any is in range.
     */
    private void checkOutOfRange() {
        long now = System.currentTimeMillis();
        Iterator<SlitteBeacon> iterator = m_inRange.iterator();
        while (iterator.hasNext()) {
            SlitteBeacon beacon = iterator.next();
            if (now - beacon.getLastFound() >= OUT_OF_RANGE_TIME) {
                // Removing through the iterator avoids a ConcurrentModificationException.
                iterator.remove();
                EventBus.getInstance().post(new OnBeaconOutRangeEvent(beacon));
            }
        }
        // Removing first keeps at most one check pending, and each result pushes it 30 s further.
        // Nothing is pending while no beacon is in range.
        m_handler.removeCallbacks(m_outOfRangeCheck);
        if (!m_inRange.isEmpty()) {
            m_handler.postDelayed(m_outOfRangeCheck, OUT_OF_RANGE_TIME);
        }
    }
}
