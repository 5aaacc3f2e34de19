package com.Renrivo.android.slitte.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager with a choice of page transition; its pages can fade as they scroll.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		/**
		 * Standard is the only effect.
		 */
		Standard
	}

	private boolean m_bFadeEnabled = false;

	public JazzyViewPager(Context _context) {
		super(_context);
	}

	public JazzyViewPager(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	/**
	 * Standard is the pager's own side by side slide, so it changes nothing.
	 */
	public void setTransitionEffect(TransitionEffect _effect) {
	}

	public void setFadeEnabled(boolean _bEnabled) {
		m_bFadeEnabled = _bEnabled;
	}

	/**
	 * With fading on, every page is as opaque as it is near the middle of the pager: fully at
	 * rest, not at all a whole page away.
	 */
	@Override
	protected void onPageScrolled(int _position, float _offset, int _offsetPixels) {
		super.onPageScrolled(_position, _offset, _offsetPixels);

		// Before layout the width is 0, so fading waits until the pager has a size.
		if (m_bFadeEnabled && getWidth() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				View page = getChildAt(i);
				// The margin is added so a page one position away gives exactly 1. Example: width
				// 1000, margin 0, page left 1000, scrollX 400 give distance 0.6 and alpha 0.4.
				float distance = Math.abs(page.getLeft() - getScrollX()) / (float) (getWidth() + getPageMargin());
				// Clamped, so pages more than one page away stay fully transparent instead of
				// going negative.
				page.setAlpha(Math.max(0f, 1f - distance));
			}
		}
	}
}
