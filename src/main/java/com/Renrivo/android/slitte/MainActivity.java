package com.Renrivo.android.slitte;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.Renrivo.android.chayns.api.models.Tapp;
import com.Renrivo.android.database.manager.DBAlbumsManager;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.adapters.TappListAdapter;
import com.Renrivo.android.slitte.data.model.Album;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.data.model.TabGroup;
import com.Renrivo.android.slitte.events.OnSelectTapEvent;
import com.Renrivo.android.slitte.manager.BeaconHandler;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.Renrivo.android.slitte.widgets.AnimatedExpandableListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The launcher: the menu of the saved tapps. A tapp chosen in the menu (or asked for through an
 * OnSelectTapEvent) is selected and opened.
 */
public class MainActivity extends BaseActivity implements TappListAdapter.IActivityInfo {

	private TappListAdapter m_adapter;
	/**
	 * Starts as User. Only toggleMode changes it, and nothing here stores it.
	 */
	private Globals.eUserModes m_userMode = Globals.eUserModes.User;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter();
		super.onCreate(savedInstanceState);

		AnimatedExpandableListView listView = new AnimatedExpandableListView(this);
		// The group rows draw their own arrow.
		listView.setGroupIndicator(null);
		// The adapter gets the tab groups once, at creation.
		m_adapter = new TappListAdapter(this, TabManager.getINSTANCE().getTabGroups());
		listView.setAdapter(m_adapter);
		listView.setOnGroupClickListener(m_adapter);
		listView.setOnChildClickListener(m_adapter);

		// The plain top-level tapps have no group row to open, so they are always shown.
		for (int i = 0; i < m_adapter.getGroupCount(); i++) {
			if (m_adapter.getGroup(i).getType() == TabGroup.TYPE.DUMMY) {
				listView.expandGroup(i);
			}
		}
		setContentView(listView);
	}

	@Override
	protected void onResume() {
		Logger.enter();
		super.onResume();
		SlitteApp.setIsActivityInForground(true);
		// Registered only while resumed, so an OnSelectTapEvent posted while paused does not reach
		// this activity.
		EventBus.getInstance().register(this);
		// Sub-tapps may have been added or removed on the tabs meanwhile.
		m_adapter.notifyDataSetChanged();
		// Runs on each resume, after the menu was refreshed.
		BeaconHandler.getInstance().updateBeacons(this);
		BeaconHandler.getInstance().restartBeaconMonitoring();
	}

	@Override
	protected void onPause() {
		Logger.enter();
		// Unregistered before super.onPause, the reverse of onResume.
		EventBus.getInstance().unregister(this);
		SlitteApp.setIsActivityInForground(false);
		super.onPause();
	}

	@Override
	public Globals.eUserModes getUserMode() {
		return m_userMode;
	}

	@Override
	public boolean isAdmin() {
		return m_userMode == Globals.eUserModes.Admin;
	}

	@Override
	public void toggleMode(Globals.eUserModes userMode) {
		m_userMode = userMode;
	}

	/**
	 * Finds the tapp with the lookup the event's type names, selects it in the menu and opens it.
	 */
	@Subscribe
	public void onSelectTapEvent(OnSelectTapEvent _event) {
		Logger.enter();
		// Stays null when nothing matches, and then nothing is selected or opened.
		TappListAdapter.TappChooseResult result = null;
		switch (_event.getType()) {
			case TAPPID:
				result = m_adapter.getTappByTappId(_event.getIdOrPosition());
				break;
			case POSITION:
				result = m_adapter.getTappByPosition(_event.getIdOrPosition(), _event.isIgnoreKeyTapps());
				break;
			case NAME:
				result = m_adapter.getTappByName(_event.getName());
				break;
			case SHOWNAME:
				result = m_adapter.getTappByShowName(_event.getName());
				break;
		}

		if (result != null) {
			Tab tab = result.getTapp();
			m_adapter.selectTapp(tab);
			openTab(tab);
		}
	}

	/**
	 * An album tapp offers the albums to choose from; any other tapp with a url shows its page.
	 */
	private void openTab(Tab _tab) {
		// Compared by ordinal, so the order of the TAPP_TYPE constants matters.
		if (_tab.getType() == Tapp.TAPP_TYPE.ALBUM.ordinal()) {
			// Final, so the click listener picks the album of the tapped row. The names and albums
			// share indexes.
			final ArrayList<Album> albums = DBAlbumsManager.getInstance().getAlbums();
			String[] names = new String[albums.size()];
			for (int i = 0; i < albums.size(); i++) {
				names[i] = albums.get(i).getName();
			}
			new AlertDialog.Builder(this)
					.setTitle(_tab.getText())
					.setItems(names, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MainActivity.this, PhotoAlbumImagesActivity.class);
							intent.putExtra(PhotoAlbumImagesActivity.INTENT_EXTRA_ALBUM_DATA, albums.get(which));
							startActivity(intent);
						}
					})
					.show();
		} else if (_tab.getUrl() != null) {
			Intent intent = new Intent(this, _tab.isExclusiveView() ? ExclusiveActivity.class : WebActivity.class);
			intent.putExtra(WebActivity.INTENT_EXTRA_TAPP, _tab);
			startActivity(intent);
		}
	}
}
