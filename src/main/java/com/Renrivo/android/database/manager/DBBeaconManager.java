/*
 * Loads every row of the beacons table into a BeaconModel through the shared DatabaseHelper, in
 * the order SQLite returns the rows.
 */
package com.Renrivo.android.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Renrivo.android.database.DatabaseHelper;
import com.Renrivo.android.slitte.data.model.BeaconModel;

import java.util.ArrayList;

/**
 * Reads the location's beacons from the table beacons.
 */
public class DBBeaconManager {

	private static DBBeaconManager INSTANCE;

	public static synchronized DBBeaconManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DBBeaconManager();
		}
		return INSTANCE;
	}

	/**
	 * All stored beacons; empty when there are none.
	 */
	public ArrayList<BeaconModel> getBeacons() {
		ArrayList<BeaconModel> beacons = new ArrayList<>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// The projection fixes the indexes read below: 0 uuid, 1 major, 2 minor, 3 push_message, 4
		// action, 5 action_parameter.
		Cursor cursor = db.query("beacons", new String[]{"uuid", "major", "minor", "push_message", "action", "action_parameter"},
				null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				beacons.add(new BeaconModel(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5)));
			}
		} finally {
			// The finally block releases the cursor even when reading a row throws.
			cursor.close();
		}
		return beacons;
	}
}
