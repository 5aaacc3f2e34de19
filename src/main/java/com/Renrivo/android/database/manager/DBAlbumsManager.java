/*
 * Reads every album row, or the image rows of one album, into a new list with one Album or
 * AlbumImage per row. Both use the shared DatabaseHelper, close their cursor in a finally block,
 * and return an empty list when no row matches.
 */
package com.Renrivo.android.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Renrivo.android.database.DatabaseHelper;
import com.Renrivo.android.slitte.data.model.Album;
import com.Renrivo.android.slitte.data.model.AlbumImage;

import java.util.ArrayList;

/**
 * Reads the photo albums and their images from the tables albums and album_images.
 */
public class DBAlbumsManager {

	private static DBAlbumsManager INSTANCE;

	/**
	 * Synchronized lazy creation keeps a single shared instance.
	 */
	public static synchronized DBAlbumsManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DBAlbumsManager();
		}
		return INSTANCE;
	}

	public ArrayList<Album> getAlbums() {
		ArrayList<Album> albums = new ArrayList<>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = db.query("albums", new String[]{"id", "name", "description"}, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// The column indexes follow the projection: 0 id, 1 name, 2 description.
				albums.add(new Album(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
		}
		return albums;
	}

	public ArrayList<AlbumImage> getAlbumImages(int _albumId) {
		ArrayList<AlbumImage> images = new ArrayList<>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// The album id is bound as a string argument; an id without images yields an empty list.
		Cursor cursor = db.query("album_images", new String[]{"id", "name", "source"}, "album_id = ?",
				new String[]{String.valueOf(_albumId)}, null, null, null);
		try {
			while (cursor.moveToNext()) {
				images.add(new AlbumImage(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
		}
		return images;
	}
}
