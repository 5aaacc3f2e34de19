/*
 * Holds a photo album's id, name, description and, once they are set, its images. As a Parcelable
 * it writes and reads the three plain fields in a fixed order.
 */
package com.Renrivo.android.slitte.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A photo album. Only id, name and description travel in a Parcel: the images are read from the
 * database by whoever shows them.
 */
public class Album implements Parcelable {

	private int id;
	private String name;
	private String description;
	/**
	 * Stays null until setImages is called, which is also the state of an Album read from a
	 * Parcel.
	 */
	private ArrayList<AlbumImage> images;

	public Album(int _id, String _name, String _description) {
		id = _id;
		name = _name;
		description = _description;
	}

	private Album(Parcel _in) {
		// Reads in the same order that writeToParcel writes (int, name, description), so a change
		// to one order must be made in the other too.
		this(_in.readInt(), _in.readString(), _in.readString());
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<AlbumImage> getImages() {
		return images;
	}

	public void setImages(ArrayList<AlbumImage> _images) {
		images = _images;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel _dest, int _flags) {
		_dest.writeInt(id);
		_dest.writeString(name);
		_dest.writeString(description);
	}

	public static final Creator<Album> CREATOR = new Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel _in) {
			return new Album(_in);
		}

		@Override
		public Album[] newArray(int _size) {
			return new Album[_size];
		}
	};
}
