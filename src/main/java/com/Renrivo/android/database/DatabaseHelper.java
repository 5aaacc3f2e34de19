/*
 * Creates the app's SQLite schema of four tables and hands out one shared helper built on the
 * application context. The database managers call getInstance and then getReadableDatabase or
 * getWritableDatabase. SQLiteOpenHelper runs onCreate only when the database file does not exist
 * yet.
 */
package com.Renrivo.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Renrivo.android.slitte.SlitteApp;

/**
 * The app's database. Its rows come from the server's sync.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "slitte.db";
	/**
	 * A schema change in onCreate reaches existing installs only through this version and
	 * onUpgrade.
	 */
	private static final int DB_VERSION = 1;

	private static DatabaseHelper INSTANCE;

	private DatabaseHelper(Context _context) {
		super(_context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls build a single helper. SlitteApp.onCreate must
	 * already have stored the app context.
	 */
	public static synchronized DatabaseHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DatabaseHelper(SlitteApp.getAppContext());
		}
		return INSTANCE;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE albums (id INTEGER PRIMARY KEY, name TEXT, description TEXT)");
		db.execSQL("CREATE TABLE album_images (id INTEGER PRIMARY KEY, album_id INTEGER, name TEXT, source TEXT)");
		// Neither beacon table has a key, so rows are matched by uuid, major and minor.
		db.execSQL("CREATE TABLE beacons (uuid TEXT, major INTEGER, minor INTEGER, push_message TEXT, action TEXT, action_parameter TEXT)");
		db.execSQL("CREATE TABLE beacon_history (uuid TEXT, major INTEGER, minor INTEGER, last_found INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
