package com.Renrivo.android.slitte.data;

import android.os.Environment;

import java.io.File;

public class FileManager {

	/**
	 * Creates the camera folder (DCIM/Camera), where the media store puts inserted images.
	 */
	public static void createCameraFolder() {
		// mkdirs also makes DCIM when it is missing; when the folder exists it does nothing.
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
	}
}
