package com.Renrivo.android.imageviewer;

/**
 * What an image gallery's pages report to their activity.
 */
public interface IGalleryInterface {

	/**
	 * A tap on an image: each flag shows (true) or hides (false) the descriptions and the bars,
	 * null toggles them.
	 */
	void onGallerySingleTap(Boolean _fShowDesription, Boolean _fShowBars);

	/**
	 * Called with the index of the page now shown.
	 */
	void onPageSelected(int _iPageIndex);
}
