package com.Renrivo.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.Renrivo.android.bluetooth.events.OnBluetoothErrorEvent;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.Renrivo.android.utils.thread.TaskExecutor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Classic Bluetooth: device discovery and one RFCOMM connection, kept alive by a heartbeat.
 * <p/>
 * An IOException of the connection posts OnBluetoothErrorEvent.
 */
public class BluetoothConnector {

    /**
     * 10 s in ms, the wait between two heartbeats.
     */
    private static final long HEARTBEAT_INTERVAL = 10 * 1000;

    /**
     * The socket of the current connection; null when disconnected.
     */
    private volatile BluetoothSocket m_socket;


    /**
     * Starts the discovery of devices nearby.
     */
    public void startScan(Context _context) {
        Logger.enter();
        BluetoothAdapter adapter = getAdapter(_context);
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    public void stopScan(Context _context) {
        Logger.enter();
        BluetoothAdapter adapter = getAdapter(_context);
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }


    /**
     * Connects (on a background thread) to the device's RFCOMM service and writes the heartbeat
     * every 10 s while connected. A former connection is closed.
     *
     * @param _macAddress the device's MAC address
     * @param _uuid       the UUID of the service
     * @param _heartbeat  the text written every 10 s
     */
    public void connectToDevice(final String _macAddress, final String _uuid, final String _heartbeat) {
        Logger.enter();
        // Closing the old socket first wakes the former heartbeat loop, which then ends.
        disconnectFromDevice();
        TaskExecutor.executeAsynchronous(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // A running discovery slows the connection down.
                    adapter.cancelDiscovery();
                    socket = adapter.getRemoteDevice(_macAddress).createRfcommSocketToServiceRecord(UUID.fromString(_uuid));
                    // Stored before the blocking connect, so a disconnect meanwhile closes this
                    // socket and makes connect throw.
                    m_socket = socket;
                    socket.connect();
                    // Blocks this background thread until the socket is replaced or closed.
                    sendHeartbeats(socket, _heartbeat);
                } catch (IOException ex) {
                    // The socket is still null when creating it threw.
                    onError(socket, ex);
                }
            }
        });
    }

    /**
     * Writes the text (UTF-8) to the connected device.
     */
    public void writeToDevice(String _text) {
        // Read once, so a concurrent disconnect cannot null it between the check and the write.
        BluetoothSocket socket = m_socket;
        if (socket != null) {
            try {
                write(socket, _text);
            } catch (IOException ex) {
                onError(socket, ex);
            }
        }
    }

    /**
     * Closes the connection; its heartbeat stops.
     */
    public synchronized void disconnectFromDevice() {
        if (m_socket != null) {
            try {
                m_socket.close();
            } catch (IOException ex) {
                Logger.e("Bluetooth close failed: " + ex.getMessage());
            }
            m_socket = null;
            // Wakes sendHeartbeats, which sees that its socket is no longer current and returns.
            notifyAll();
        }
    }


    private static BluetoothAdapter getAdapter(Context _context) {
        android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager) _context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    /**
     * Writes the heartbeat every 10 s until the socket is no longer the current one.
     */
    private synchronized void sendHeartbeats(BluetoothSocket _socket, String _heartbeat) throws IOException {
        // wait releases the lock, so disconnectFromDevice and write can run in the meantime.
        while (_socket == m_socket) {
            try {
                wait(HEARTBEAT_INTERVAL);
            } catch (InterruptedException ex) {
                return;
            }
            // Checked again after waking, so no heartbeat goes to a socket closed during the wait.
            if (_socket == m_socket) {
                write(_socket, _heartbeat);
            }
        }
    }

    /**
     * Holds the same lock as the heartbeat loop, so a text and a heartbeat never interleave.
     */
    private synchronized void write(BluetoothSocket _socket, String _text) throws IOException {
        _socket.getOutputStream().write(_text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reports the error unless the connection was closed on purpose meanwhile.
     */
    private void onError(BluetoothSocket _socket, IOException _ex) {
        Logger.e("Bluetooth error: " + _ex.getMessage());
        // A socket that was replaced or closed meanwhile makes the error expected, and no event is
        // posted.
        if (_socket == m_socket) {
            EventBus.getInstance().post(new OnBluetoothErrorEvent());
        }
    }
}
