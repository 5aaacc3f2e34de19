/*
 * Stand-in for the Facebook SDK's Graph request of the user ("me") and the user's friends, which no
 * registry here serves: it answers from facebook_friends.json in the app's files folder,
 * {"me": {...}, "data": [{...}, ...]}, and with an empty object when that file is absent.
 */
package com.facebook;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FriendsRequest {

	private static final String FILE_NAME = "facebook_friends.json";

	private final Context m_context;

	public FriendsRequest(Context _context) {
		m_context = _context;
	}

	/**
	 * Reads the answer on the calling thread (the file stands for the network).
	 */
	public JSONObject executeAndWait() throws IOException, JSONException {
		File file = new File(m_context.getFilesDir(), FILE_NAME);
		if (!file.exists()) {
			return new JSONObject();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, read);
			}
		}
		return new JSONObject(bytes.toString("UTF-8"));
	}
}
