/*
 * Checks BluetoothManager on top of the menu that BeaconHandlerTest.open sets up. Starting its
 * scan stops beacon scanning, and discovery begins half a second later. A connection writes UTF-8
 * text into the socket. A failed connection ends the manager's activity and lets beacon scanning
 * resume.
 */
package com.Renrivo.android.slitte.manager;

import static com.Renrivo.android.slitte.manager.BeaconHandlerTest.beaconScanning;
import static com.Renrivo.android.slitte.manager.BeaconHandlerTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.Renrivo.android.slitte.SlitteTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BluetoothManagerTest extends SlitteTestCase {

	private static final String MAC = "00:11:22:AA:BB:CC";
	private static final String SERIAL = "00001101-0000-1000-8000-00805f9b34fb";

	/** The socket the connection gets (Robolectric hands out one socket). */
	private static BluetoothSocket socket() throws Exception {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.fromString(SERIAL));
	}

	@Test
	public void scanConnectWrite() throws Exception {
		open(true);
		assertTrue(beaconScanning());
		BluetoothManager bluetooth = BluetoothManager.getInstance();
		bluetooth.startScan();
		assertFalse(beaconScanning());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		// Discovery starts only once the looper has moved on 500 ms.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

		BluetoothSocket socket = socket();
		bluetooth.connect(MAC, SERIAL, "ping");
		// The connection is made off the main thread; this waits at most 200 × 10 ms = 2 s for it.
		for (int i = 0; i < 200 && !socket.isConnected(); i++) {
			Thread.sleep(10);
		}
		bluetooth.write("Grüße");
		byte[] sent = new byte[32];
		// "Grüße" encodes to 7 UTF-8 bytes, since ü and ß take two each, which fits the 32-byte
		// buffer; length bounds the decode.
		int length = shadowOf(socket).getOutputStreamSink().read(sent);
		assertEquals("Grüße", new String(sent, 0, length, StandardCharsets.UTF_8));
		bluetooth.disconnectFromDevice();
		assertFalse(socket.isConnected());
	}

	@Test
	public void failedConnectionEndsTheScan() throws Exception {
		open(true);
		BluetoothManager bluetooth = BluetoothManager.getInstance();
		bluetooth.startScan();
		// Closing the one socket before connecting makes the connection attempt fail.
		socket().close();
		bluetooth.connect(MAC, SERIAL, "ping");
		for (int i = 0; i < 200 && bluetooth.isActive(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(bluetooth.isActive());
		assertTrue(beaconScanning());
	}
}
