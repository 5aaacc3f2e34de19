package com.Renrivo.android.database.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Renrivo.android.database.DatabaseHelper;
import com.Renrivo.android.slitte.data.model.BeaconModel;

/**
 * Keeps when each beacon was last found, in the table beacon_history.
 */
public class DBBeaconHistoryManager {

	/**
	 * The table has no key, so these three columns pick out a beacon's row.
	 */
	private static final String WHERE_BEACON = "uuid = ? AND major = ? AND minor = ?";

	private static DBBeaconHistoryManager INSTANCE;

	public static synchronized DBBeaconHistoryManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DBBeaconHistoryManager();
		}
		return INSTANCE;
	}

	/**
	 * Stores now (in seconds) as the beacon's last sighting. Synchronized, so that two sightings
	 * at once are stored one after the other.
	 *
	 * @return the previous sighting (its last_found), or null when the beacon was never found
	 */
	public synchronized BeaconModel addBeacon(BeaconModel _beacon) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		// Major and minor are bound as text. The columns' integer affinity makes SQLite compare
		// them as numbers.
		String[] whereArgs = {_beacon.getUUID(), String.valueOf(_beacon.getMajor()), String.valueOf(_beacon.getMinor())};

		BeaconModel previous = null;
		Cursor cursor = db.query("beacon_history", new String[]{"last_found"}, WHERE_BEACON, whereArgs, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				// previous carries the stored last_found, in seconds.
				previous = new BeaconModel(_beacon.getUUID(), _beacon.getMajor(), _beacon.getMinor(), cursor.getLong(0));
			}
		} finally {
			cursor.close();
		}

		ContentValues values = new ContentValues();
		// Stored in seconds, unlike SlitteBeacon's milliseconds. For example, 1500000000123 ms is
		// stored as 1500000000.
		values.put("last_found", System.currentTimeMillis() / 1000);
		// Inserts only when no row was found, so each beacon keeps a single row.
		if (previous == null) {
			values.put("uuid", _beacon.getUUID());
			values.put("major", _beacon.getMajor());
			values.put("minor", _beacon.getMinor());
			db.insert("beacon_history", null, values);
		} else {
			db.update("beacon_history", values, WHERE_BEACON, whereArgs);
		}
		return previous;
	}
}
