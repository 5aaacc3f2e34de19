package com.Renrivo.android.slitte.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.imageviewer.IGalleryInterface;
import com.Renrivo.android.slitte.Globals;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.data.NewImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an image pager: an image each, with its description below. It is the pager's
 * adapter and page listener; page changes and taps go to the activity's IGalleryInterface.
 */
public class ImageFragmentAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private Activity m_activity;
	private boolean m_bSingleTap;
	/**
	 * Every page is kept in add order and never recycled; its index here is its pager position.
	 */
	private ArrayList<View> m_lViews = new ArrayList<>();
	/**
	 * Descriptions start hidden.
	 */
	private boolean m_bShowDescription = false;

	/**
	 * @param _bSingleTap whether a tap on a page goes to the activity
	 */
	public ImageFragmentAdapter(final Activity _activity, final ViewPager _viewPager, boolean _bSingleTap) {
		m_activity = _activity;
		m_bSingleTap = _bSingleTap;

		// The adapter may be made off the UI thread; the pager is only touched on it.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_viewPager.setAdapter(ImageFragmentAdapter.this);
				_viewPager.setOnPageChangeListener(ImageFragmentAdapter.this);
			}
		});
	}

	/**
	 * Adds a page per bundle, with the image of BUNDLE_ARGS_IMAGE_SOURCE and the text of
	 * BUNDLE_ARGS_IMAGE_DESCRIPTION.
	 */
	public void addImageViews(List<Bundle> _lBundles) {
		Logger.enter();

		for (Bundle bundle : _lBundles) {
			// Inflated without a parent, because instantiateItem adds it to the pager.
			View page = m_activity.getLayoutInflater().inflate(R.layout.image_pager_page, null);

			TextView tvDescription = (TextView) page.findViewById(R.id.tvImageDescription);
			tvDescription.setText(bundle.getString(Globals.BUNDLE_ARGS_IMAGE_DESCRIPTION));
			// Applied now, so a page added after showOrHideImageDescription matches the others.
			updateDescription(tvDescription);

			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_bSingleTap && m_activity instanceof IGalleryInterface) {
						// No flags: the activity toggles the bars and the descriptions.
						((IGalleryInterface) m_activity).onGallerySingleTap(null, null);
					}
				}
			});

			NewImageLoader.getINSTANCE().loadImage(bundle.getString(Globals.BUNDLE_ARGS_IMAGE_SOURCE),
					(ImageView) page.findViewById(R.id.ivImage));

			m_lViews.add(page);
		}

		// Without this the pager keeps its old count.
		notifyDataSetChanged();
	}

	public void showOrHideImageDescription(boolean _bShow) {
		m_bShowDescription = _bShow;

		for (View page : m_lViews) {
			updateDescription((TextView) page.findViewById(R.id.tvImageDescription));
		}
	}

	public boolean getShowDescription() {
		return m_bShowDescription;
	}

	/**
	 * Drops every page.
	 */
	public void clearViews() {
		m_lViews.clear();
		// getItemPosition then answers POSITION_NONE for the old pages, so the pager removes them.
		notifyDataSetChanged();
	}

	/**
	 * A description shows when descriptions are shown and it has text.
	 */
	private void updateDescription(TextView _tvDescription) {
		_tvDescription.setVisibility(m_bShowDescription && !TextUtils.isEmpty(_tvDescription.getText())
				? View.VISIBLE : View.GONE);
	}

	@Override
	public int getCount() {
		return m_lViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup _container, int _position) {
		View page = m_lViews.get(_position);
		_container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup _container, int _position, Object _object) {
		_container.removeView((View) _object);
	}

	@Override
	public boolean isViewFromObject(View _view, Object _object) {
		// The key returned by instantiateItem is the page view itself.
		return _view == _object;
	}

	/**
	 * Pages that are gone (clearViews) leave the pager.
	 */
	@Override
	public int getItemPosition(Object _object) {
		int position = m_lViews.indexOf(_object);
		// A page still held keeps its index; for the pager, POSITION_UNCHANGED would also keep
		// pages after clearViews.
		return position < 0 ? POSITION_NONE : position;
	}

	@Override
	public void onPageSelected(int _position) {
		// Positions count the pages in the order they were added.
		if (m_activity instanceof IGalleryInterface) {
			((IGalleryInterface) m_activity).onPageSelected(_position);
		}
	}

	@Override
	public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int _state) {
	}
}
