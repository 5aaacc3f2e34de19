/*
 * Drives the main activity's beacon handling through Robolectric shadows. A beacon row is written
 * to the app database, and Bluetooth is enabled and location granted or withheld before
 * MainActivity is built. Scan results are then fed straight into every registered BLE scan
 * callback. One test follows a known beacon from first sighting to the notification posted by
 * QRCodeUpdateService, and on to its leaving range after the activity pauses. The other follows
 * the location reason dialog, the start of scanning, and the alarm that is scheduled with a stored
 * beacon and gone without one.
 */
package com.Renrivo.android.slitte.manager;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.Renrivo.android.beacon.BeaconManager;
import com.Renrivo.android.beacon.events.OnBeaconInRangeEvent;
import com.Renrivo.android.beacon.events.OnBeaconOutRangeEvent;
import com.Renrivo.android.beacon.models.SlitteBeacon;
import com.Renrivo.android.database.DatabaseHelper;
import com.Renrivo.android.slitte.MainActivity;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.SlitteTestCase;
import com.Renrivo.android.slitte.broadcast.BeaconMonitoringReceiver;
import com.Renrivo.android.slitte.service.QRCodeUpdateService;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BeaconHandlerTest extends SlitteTestCase {

	static final UUID BEACON = UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e");

	/**
	 * The UUID is stored upper-cased, and major 1 with minor 2 is what see(2) sends, so only that
	 * sighting matches this row.
	 */
	static void storeBeacon() {
		ContentValues row = new ContentValues();
		row.put("uuid", BEACON.toString().toUpperCase());
		row.put("major", 1);
		row.put("minor", 2);
		row.put("push_message", "Welcome");
		DatabaseHelper.getInstance().getWritableDatabase().insert("beacons", null, row);
	}

	/** A stored beacon, Bluetooth on, location as given: the user opens the menu. */
	static ActivityController<MainActivity> open(boolean _location) {
		storeBeacon();
		BluetoothAdapter.getDefaultAdapter().enable();
		if (_location) {
			app().grantPermissions(ACCESS_FINE_LOCATION);
		}
		// setup() runs create, start and resume, so the activity's beacon and permission checks
		// have run when the controller is returned.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	static boolean beaconScanning() {
		return BeaconManager.getInstance(SlitteApp.getAppContext()).isScanning();
	}

	/** The scanner receives the iBeacon frame of BEACON with major 1 and this minor. */
	private static void see(int _minor) {
		// 27 bytes are a six-byte header, the UUID's 16 bytes, major and minor at two bytes each,
		// and one signed byte; the leading 26 is the length of everything after it.
		byte[] ad = ByteBuffer.allocate(27).put(new byte[]{26, (byte) 0xFF, 0x4C, 0, 2, 0x15})
				.putLong(BEACON.getMostSignificantBits()).putLong(BEACON.getLeastSignificantBits())
				.putShort((short) 1).putShort((short) _minor).put((byte) -59).array();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(ad), -60, 0);
		// Delivers the result to each callback registered with the shadow scanner, then idles so
		// work they post runs before returning.
		for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
			callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
		idle();
	}

	private static int alarms() {
		// Counts every alarm the shadow AlarmManager holds, whatever its intent.
		return shadowOf((AlarmManager) SlitteApp.getAppContext().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
	}

	@Test
	public void knownBeaconShowsItsMessageOnce() {
		// AsyncTasks then run on the calling thread, so work they start is finished when see
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<MainActivity> controller = open(true);
		// Minor 3 matches no stored row, so no service may start; minor 2 then matches and starts
		// QRCodeUpdateService with the intent checked below.
		see(3);
		assertNull(app().getNextStartedService());
		see(2);
		Intent service = app().getNextStartedService();
		assertEquals(QRCodeUpdateService.class.getName(), service.getComponent().getClassName());
		// The service is started by hand from the captured intent; startCommand(0, 1) passes no
		// flags and start id 1.
		Robolectric.buildService(QRCodeUpdateService.class, service).create().startCommand(0, 1);
		android.app.NotificationManager manager = (android.app.NotificationManager) SlitteApp.getAppContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Welcome", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// In the background the alarm restarts the scan; unseen for 30 s, the beacon leaves range.
		ArrayList<SlitteBeacon> seen = new ArrayList<>(), left = new ArrayList<>();
		EventBus.getInstance().register(new Object() {
			@Subscribe
			public void onIn(OnBeaconInRangeEvent _event) {
				seen.add(_event.getBeacon());
			}

			@Subscribe
			public void onOut(OnBeaconOutRangeEvent _event) {
				left.add(_event.getBeacon());
			}
		});
		// A further sighting of the same beacon starts no service, so its message is shown only
		// once.
		see(2);
		assertNull(app().getNextStartedService());
		controller.pause();
		// Calling the receiver directly does what the alarm would do; the activity is paused first
		// so the app is in the background.
		new BeaconMonitoringReceiver().onReceive(SlitteApp.getAppContext(), null);
		// The looper's clock moves on 30 s; the stamp, on the wall clock, is moved back as far.
		seen.get(0).setLastFound(seen.get(0).getLastFound() - 30 * 1000);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		// Every beacon announced in range must be announced out of range, in the same order.
		assertEquals(seen, left);
	}

	@Test
	public void locationDialogAndAlarm() {
		// Location is not granted, so no scan runs and the reason dialog is shown instead.
		ActivityController<MainActivity> controller = open(false);
		assertFalse(beaconScanning());
		// Confirming the reason dialog makes the activity ask the system for fine location.
		ShadowDialog.getLatestDialog().findViewById(R.id.llChaynsDialogPositive).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
		assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
		app().grantPermissions(ACCESS_FINE_LOCATION);
		// Robolectric does not answer permission requests on its own, so the result is passed to
		// the activity by hand.
		controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(beaconScanning());

		controller.pause().resume();
		// With a beacon stored, a resume schedules one alarm; deleting every beacon row makes the
		// next resume leave none.
		assertEquals(1, alarms());
		DatabaseHelper.getInstance().getWritableDatabase().delete("beacons", null, null);
		controller.pause().resume();
		assertEquals(0, alarms());

		// Refused again: "don't ask again" is the last time the dialog shows.
		storeBeacon();
		app().denyPermissions(ACCESS_FINE_LOCATION);
		controller.pause().resume();
		// Two dialogs: the first plus the one shown for the renewed refusal; after its negative
		// button, a further resume shows no third.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.llChaynsDialogNegative).performClick();
		controller.pause().resume();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
