package com.Renrivo.android.slitte.data;

import android.widget.ImageView;

import com.Renrivo.android.slitte.SlitteApp;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Loads images from urls through Picasso.
 */
public class NewImageLoader {

	private static NewImageLoader INSTANCE;

	/**
	 * Synchronized, so threads calling at once share a single instance.
	 */
	public static synchronized NewImageLoader getINSTANCE() {
		if (INSTANCE == null) {
			INSTANCE = new NewImageLoader();
		}
		return INSTANCE;
	}

	/**
	 * Picasso keeps only a weak reference to the target, so the caller has to hold it until the
	 * bitmap arrives.
	 */
	public void loadIntoTarget(String _url, Target _target) {
		Picasso.with(SlitteApp.getAppContext()).load(_url).into(_target);
	}

	public void loadImage(String _url, ImageView _imageView) {
		// Picasso.with returns one shared Picasso, given the app context so no activity is held.
		Picasso.with(SlitteApp.getAppContext()).load(_url).into(_imageView);
	}
}
