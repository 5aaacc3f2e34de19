/*
 * Fills a photo album's grid with square image tiles and opens the full-screen viewer on a tap.
 * Count, items and ids come from the album's image list. getView reuses a recycled tile when the
 * grid offers one, and always starts a new image load through NewImageLoader. The album must
 * already have its images set, as nothing here loads them.
 */
package com.Renrivo.android.slitte.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.helpers.StaticMethods;
import com.Renrivo.android.slitte.PhotoAlbumImagesBigActivity;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.data.NewImageLoader;
import com.Renrivo.android.slitte.data.model.Album;
import com.Renrivo.android.slitte.data.model.AlbumImage;

/**
 * The tiles of an album's grid: a square image per album image. A tap opens the album in the
 * full-screen viewer at that image.
 */
public class AlbumImageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Activity m_activity;
	private Album m_album;

	public AlbumImageAdapter(Activity _activity, Album _album) {
		m_activity = _activity;
		m_album = _album;
	}

	@Override
	public int getCount() {
		// Reads the album's image list directly, so a list set by setImages must exist.
		return m_album.getImages().size();
	}

	@Override
	public AlbumImage getItem(int _position) {
		return m_album.getImages().get(_position);
	}

	@Override
	public long getItemId(int _position) {
		// The grid's item id is the image's own id, not its position.
		return getItem(_position).getId();
	}

	@Override
	public View getView(int _position, View _convertView, ViewGroup _parent) {
		// Only tiles made below come back as _convertView, so the cast holds.
		ImageView imageView = (ImageView) _convertView;

		if (imageView == null) {
			imageView = new SquareImageView(m_activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Shows until the image is loaded.
			imageView.setBackgroundResource(R.drawable.album_image_placeholder);
		}

		// This runs for reused tiles too, so a recycled tile shows the image of its new position.
		NewImageLoader.getINSTANCE().loadImage(StaticMethods.convertURL(getItem(_position).getSource()), imageView);

		return imageView;
	}

	@Override
	public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
		Logger.enter();

		Intent intent = new Intent(m_activity, PhotoAlbumImagesBigActivity.class);
		intent.putExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_ALBUM_DATA, m_album);
		// The viewer gets the grid position and opens the album at that image.
		intent.putExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_POSITION_DATA, _position);
		m_activity.startActivity(intent);
	}

	/**
	 * An image view as high as it is wide.
	 */
	private static class SquareImageView extends ImageView {

		SquareImageView(Context _context) {
			super(_context);
		}

		@Override
		protected void onMeasure(int _widthMeasureSpec, int _heightMeasureSpec) {
			// The width spec is passed as the height too, so a tile in a 120-pixel column measures
			// 120 by 120.
			super.onMeasure(_widthMeasureSpec, _widthMeasureSpec);
		}
	}
}
