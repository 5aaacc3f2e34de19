/*
 * Tests the photo album flow from the menu tapp to the album grid to the full-screen pager. Albums
 * and their images are written straight into the app's SQLite tables, with images backed by small
 * PNG files. Background image loading is awaited by sleeping and advancing the main looper
 * together. Sharing is checked through the chooser intent and the media store inserts it causes.
 */
package com.Renrivo.android.slitte;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Renrivo.android.database.DatabaseHelper;
import com.Renrivo.android.slitte.data.model.Album;
import com.Renrivo.android.slitte.events.OnSelectTapEvent;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.utils.events.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class PhotoAlbumsTest extends SlitteTestCase {

	/** Puts an album with three images (small PNG files on this machine) into the database. */
	private static Album album(int _id, String _name, String _description) throws Exception {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		// The positional VALUES follow the table's column order: id, name, description.
		db.execSQL("INSERT INTO albums VALUES (?, ?, ?)", new Object[]{_id, _name, _description});
		String[] names = {"Lake", "Boat", ""};
		for (int i = 0; i < 3; i++) {
			File file = new File(SlitteApp.getAppContext().getCacheDir(), _id + "_" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// A real 8x8 PNG is written so that the image loader has something it can decode.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Image ids are album id times ten plus index, so album 1 holds images 10, 11 and 12.
			// The third image has an empty name.
			db.execSQL("INSERT INTO album_images VALUES (?, ?, ?, ?)", new Object[]{_id * 10 + i, _id, names[i], "file://" + file});
		}
		return new Album(_id, _name, _description);
	}

	/** Lets the background threads and the clock run until done holds. */
	private static void await(BooleanSupplier _done) throws Exception {
		// Each round sleeps 20 ms of real time for the background threads and moves the looper 20
		// ms, for at most about 4 s; the last assertion fails if done never holds.
		for (int i = 0; i < 200 && !_done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertTrue(_done.getAsBoolean());
	}

	@Test
	public void albumTappListsTheAlbumsAndOpensOne() throws Exception {
		album(1, "Summer", null);
		album(2, "Winter", null);
		Preferences.setPreference(SlitteApp.getAppContext(), Globals.PREF_SAVED_TAPPS, "[{\"id\":9,\"type\":5,\"showName\":\"Photos\"}]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EventBus.getInstance().post(new OnSelectTapEvent(9, null, OnSelectTapEvent.TapEventType.TAPPID, false));
		idle();

		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The chooser lists the albums with Summer first, so index 1 is Winter, album 2.
		assertEquals("Winter", chooser.getItems()[1]);
		chooser.clickOnItem(1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoAlbumImagesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ((Album) next.getParcelableExtra(PhotoAlbumImagesActivity.INTENT_EXTRA_ALBUM_DATA)).getId());
	}

	@Test
	public void gridShowsTheImagesUnderTheDescriptionAndOpensTheViewer() throws Exception {
		Intent intent = new Intent(SlitteApp.getAppContext(), PhotoAlbumImagesActivity.class)
				.putExtra(PhotoAlbumImagesActivity.INTENT_EXTRA_ALBUM_DATA, album(1, "Summer", "Days at the lake"));
		PhotoAlbumImagesActivity grid = Robolectric.buildActivity(PhotoAlbumImagesActivity.class, intent).setup().get();
		GridView gv = grid.findViewById(R.id.gvPhotoAlbumGallery);

		assertEquals("Summer", grid.getActionBar().getTitle());
		assertEquals(View.VISIBLE, grid.findViewById(R.id.vAlbumInfoHeader).getVisibility());
		assertEquals("Days at the lake", ((TextView) grid.findViewById(R.id.tvText)).getText().toString());
		// The grid's images load in the background, so the test waits until the third cell has a
		// drawable.
		await(() -> ((ImageView) gv.getChildAt(2)).getDrawable() != null);

		// Position 2 with id 12 is album 1's third image.
		gv.performItemClick(gv.getChildAt(2), 2, 12);
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(PhotoAlbumImagesBigActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_POSITION_DATA, -1));
		assertEquals(1, ((Album) next.getParcelableExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_ALBUM_DATA)).getId());

		// Without a description there is no header.
		intent.putExtra(PhotoAlbumImagesActivity.INTENT_EXTRA_ALBUM_DATA, album(2, "Winter", ""));
		grid = Robolectric.buildActivity(PhotoAlbumImagesActivity.class, intent).setup().get();
		// An empty description hides the info area altogether.
		assertEquals(View.GONE, grid.findViewById(R.id.svAlbumsInfo).getVisibility());
	}

	/** The page on screen. */
	private static View page(ViewPager _pager) {
		int i = 0;
		// The pager's children are not in page order, so the page whose left edge sits at
		// currentItem * (width + margin) is the one on screen; with a width of 320 and no margin,
		// page 2 starts at 640. The loop relies on such a child existing.
		while (_pager.getChildAt(i).getLeft() != _pager.getCurrentItem() * (_pager.getWidth() + _pager.getPageMargin())) {
			i++;
		}
		return _pager.getChildAt(i);
	}

	/** The description of the page on screen, null when it is hidden. */
	private static String description(ViewPager _pager) {
		TextView text = page(_pager).findViewById(R.id.tvImageDescription);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
	}

	/** A swipe of three steps of _dx pixels each. */
	private static void swipe(ViewPager _pager, int _dx) {
		int[] swipe = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++) {
			// For _dx = -100 the x positions are 300, 200, 100, 0, which is a leftward swipe to
			// the next page. For +100 they are 0, 100, 200, 300, which goes back. Events are 100
			// ms apart at y = 200.
			_pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, swipe[i], 150 - 150 * Integer.signum(_dx) + _dx * i, 200, 0));
		}
	}

	/** The id (media store title) of the image that a tap on the action bar's share button sends, null before one. */
	private static String shared(Activity _viewer) {
		// The share button is searched for as the first ImageButton in the window, which is on the
		// action bar.
		ImageButton share = find(ImageButton.class, _viewer.getWindow().getDecorView());
		if (share == null) {
			return null;
		}
		// Clicking starts a chooser, and getNextStartedActivity consumes it, so each call shares
		// afresh.
		share.performClick();
		Intent chooser = shadowOf(_viewer).getNextStartedActivity();
		if (chooser == null) {
			return null;
		}
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The stream uri ends in the 1-based number of the content resolver insert, which gives
		// the entry whose display name is the image id.
		int insert = Integer.parseInt(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
		return shadowOf(_viewer.getContentResolver()).getInsertStatements().get(insert - 1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
	}

	@Test
	public void viewerPagesTogglesBarAndDescriptionsAndSharesThePageOnScreen() throws Exception {
		Intent intent = new Intent(SlitteApp.getAppContext(), PhotoAlbumImagesBigActivity.class)
				.putExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_ALBUM_DATA, album(1, "Summer", null))
				.putExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_POSITION_DATA, 1);
		PhotoAlbumImagesBigActivity viewer = Robolectric.buildActivity(PhotoAlbumImagesBigActivity.class, intent).setup().get();
		ViewPager pager = viewer.findViewById(R.id.vpImagePager);
		// The viewer opens at position 1, image 11 named "Boat", and its share only works once
		// that image has loaded.
		await(() -> "11".equals(shared(viewer)));
		assertEquals("Boat", description(pager));

		View page = page(pager);
		page.performClick();
		assertFalse(viewer.getActionBar().isShowing());
		assertNull(description(pager));
		page.performClick();
		assertNull(description(pager));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		page.performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// After an odd number of clicks the bar is shown again, so not every click toggles; the
		// 500 ms waits let each change finish.
		assertTrue(viewer.getActionBar().isShowing());
		assertEquals("Boat", description(pager));

		swipe(pager, -100);
		// Swiping left moves from page 1 to page 2.
		assertEquals(2, pager.getCurrentItem());
		// This image has no name, so there is no description to show.
		assertNull(description(pager));
		await(() -> "12".equals(shared(viewer)));
		// Back on a page already shown, its image is not put into the media store again.
		swipe(pager, 100);
		await(() -> "11".equals(shared(viewer)));
		// Three share rounds led to only two inserts, one for image 11 and one for image 12.
		assertEquals(2, shadowOf(viewer.getContentResolver()).getInsertStatements().size());

		// A url list (ShowPicture) opens at its start index, without descriptions.
		intent.removeExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_ALBUM_DATA);
		String dir = "file://" + SlitteApp.getAppContext().getCacheDir() + "/1_";
		// These are album 1's first two image files; the position extra is still 1, so the viewer
		// opens on the second url.
		intent.putStringArrayListExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_IMAGE_URLS, new ArrayList<>(List.of(dir + "0.png", dir + "1.png")));
		ViewPager urls = Robolectric.buildActivity(PhotoAlbumImagesBigActivity.class, intent).setup().get().findViewById(R.id.vpImagePager);
		await(() -> urls.getChildCount() == 2 && urls.getCurrentItem() == 1);
		// Url lists carry no names, so no description is shown.
		assertNull(description(urls));
	}
}
