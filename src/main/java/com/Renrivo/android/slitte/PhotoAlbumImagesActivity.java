package com.Renrivo.android.slitte;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.database.manager.DBAlbumsManager;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.adapters.AlbumImageAdapter;
import com.Renrivo.android.slitte.data.model.Album;
import com.Renrivo.android.slitte.utils.analytics.AnalyticsHelper;

/**
 * 
 * Activity to display the PhotoAlbum gallery
 *
 */
public class PhotoAlbumImagesActivity extends BaseActivity  {

	public static final String INTENT_EXTRA_ALBUM_DATA = "INTENT_EXTRA_ALBUM_DATA";

	private GridView m_gvPhotoGallery;
	private AlbumImageAdapter m_aiaImagesAdapter;
	private Album m_album;
	private TextView m_tvInfoHeader;
	private View m_vInfoHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter();
		super.onCreate(savedInstanceState);

		// Must run before any findViewById calls below.
		setContentView(R.layout.activity_photoalbumimages);

		//Set the background according to the altenate color percentage from the colormanager
		findViewById(android.R.id.content).setBackgroundColor(ColorManager.getINSTANCE().get7Percent());

		//Get the gridview from the layout and save it as member
		m_gvPhotoGallery = (GridView) findViewById(R.id.gvPhotoAlbumGallery);
		m_vInfoHeader = findViewById(R.id.vAlbumInfoHeader);
		// The header text lives inside the header view, so this is looked up there and not on the
		// whole layout.
		m_tvInfoHeader  = (TextView)m_vInfoHeader.findViewById(R.id.tvText);

		//Handle the intent and create the adapter that get the images
		if(getIntent() != null){
			// Creates the adapter; without the album extra none exists and the grid stays empty.
			handleIntent(getIntent());
		}

		// Both checks guard the case of no album in the intent or no grid in the layout.
		if (m_gvPhotoGallery != null && m_aiaImagesAdapter != null)
		{
			//set the adapter and the onItemClickListener of the grid view
			m_gvPhotoGallery.setAdapter(m_aiaImagesAdapter);
			// The adapter also serves as the click listener for the tiles.
			m_gvPhotoGallery.setOnItemClickListener(m_aiaImagesAdapter);
		}
	}

	@Override
	protected void onResume() {
		Logger.enter();
		super.onResume();
		//Signal the slitte app that this activity is in foreground
		SlitteApp.setIsActivityInForground(true);
	}

	@Override
	protected void onStart() {
		Logger.enter();
		super.onStart();
		//send the view to the analytics tracker
		AnalyticsHelper.getTracker(SlitteApp.getAppContext()).sendView("FotoAlben");
	}

	@Override
	protected void onStop() {
		Logger.enter();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.enter();
		// Drops the reference to the adapter, which holds this activity, as the screen is
		// destroyed.
		m_aiaImagesAdapter = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.enter();
		super.onPause();
		//Signal the slitte app that this activity is not in foreground
		SlitteApp.setIsActivityInForground(false);
	}

	private void handleIntent(Intent _intent){
		Logger.enter();

		if(_intent.hasExtra(INTENT_EXTRA_ALBUM_DATA)){
			//Get the album form the intent and set the title to the album name
			m_album = _intent.getParcelableExtra(INTENT_EXTRA_ALBUM_DATA);
			// Assumes the extra holds a non-null Album; a null value fails here.
			getSupportActionBar().setTitle(m_album.getName());

			// The info area is shown only for a non-empty description; a null description counts
			// as empty.
			if (!TextUtils.isEmpty(m_album.getDescription()))
			{
				findViewById(R.id.svAlbumsInfo).setVisibility(View.VISIBLE);
				m_vInfoHeader.setVisibility(View.VISIBLE);
				m_tvInfoHeader.setText(m_album.getDescription());
			}
			else
			{
				findViewById(R.id.svAlbumsInfo).setVisibility(View.GONE);
				m_vInfoHeader.setVisibility(View.GONE);
			}

			//Get the images for the album from the database
			m_album.setImages(DBAlbumsManager.getInstance().getAlbumImages(
				m_album.getId()));

			//Create a adapter and pass the activity and album
			m_aiaImagesAdapter = new AlbumImageAdapter(this, m_album);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Logger.enter();

		switch (item.getItemId())
		{
			// hndle press on back button
			case android.R.id.home:
				// The Up button behaves like back, which only finishes this activity.
				onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Logger.enter();
		//Finish the activity
		finish();
	}
	
}
