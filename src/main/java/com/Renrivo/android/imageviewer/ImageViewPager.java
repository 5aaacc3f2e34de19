package com.Renrivo.android.imageviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.Renrivo.android.slitte.widgets.JazzyViewPager;

/**
 * The image viewer's pager. It knows how the display is turned.
 */
public class ImageViewPager extends JazzyViewPager {

	/**
	 * The display's rotation in degrees (0, 90, 180 or 270), as of the last size change.
	 */
	public int m_iLayoutState = 0;

	public ImageViewPager(Context _context) {
		super(_context);
	}

	public ImageViewPager(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	@Override
	protected void onSizeChanged(int _w, int _h, int _oldw, int _oldh) {
		super.onSizeChanged(_w, _h, _oldw, _oldh);

		// Surface.ROTATION_0 .. ROTATION_270 are 0 .. 3.
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Read at each size change, since turning the display resizes the pager. For example,
		// ROTATION_90 (value 1) gives 90.
		m_iLayoutState = windowManager.getDefaultDisplay().getRotation() * 90;
	}
}
