/*
 * Shows a full-screen, swipeable pager of images. The images come either from an album whose
 * images are read from the database by album id, or from a plain list of URLs passed in the
 * intent. handleIntent creates the adapter on a background thread. It then turns each image into a
 * Bundle with a source and a caption on the UI thread, fills the pager and jumps to the requested
 * page. onCreateOptionsMenu and onPageSelected both call setShareIntent, which loads the selected
 * page's bitmap, stores it in the media store off the UI thread and gives the share provider a
 * send intent. Taps on the pager go through onGallerySingleTap, which shows or hides the action
 * bar and captions with a 500 ms lock between taps.
 */
package com.Renrivo.android.slitte;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import com.Renrivo.android.database.manager.DBAlbumsManager;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.helpers.StaticMethods;
import com.Renrivo.android.imageviewer.IGalleryInterface;
import com.Renrivo.android.imageviewer.ImageViewPager;
import com.Renrivo.android.slitte.adapters.ImageFragmentAdapter;
import com.Renrivo.android.slitte.data.FileManager;
import com.Renrivo.android.slitte.data.NewImageLoader;
import com.Renrivo.android.slitte.data.model.Album;
import com.Renrivo.android.slitte.data.model.AlbumImage;
import com.Renrivo.android.slitte.utils.analytics.AnalyticsHelper;
import com.Renrivo.android.slitte.widgets.JazzyViewPager;
import com.Renrivo.android.utils.thread.TaskExecutor;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the view of album images
 *
 */
public class PhotoAlbumImagesBigActivity extends BaseFragmentActivity implements IGalleryInterface {

    /**
     * Key for the album parcel. handleIntent checks this extra first, so when both the album and
     * the URL list are present, the URL list is ignored.
     */
    public static final String INTENT_EXTRA_ALBUM_DATA = "INTENT_EXTRA_ALBUM_DATA";
    /**
     * Key for the page index to open on. It defaults to 0 when the extra is missing.
     */
    public static final String INTENT_EXTRA_POSITION_DATA = "INTENT_EXTRA_POSITION_DATA";
    public static final String INTENT_EXTRA_IMAGE_URLS = "INTENT_EXTRA_IMAGE_URLS";

    /**
     * Page to show first and to build the first share intent for. It indexes the same list that
     * the pager bundles are built from.
     */
    private int m_nPosition;
    /**
     * Set only by the album branch of handleIntent. setShareIntent does nothing while it is null.
     */
    private Album m_album;
    private ImageViewPager m_vpImagesBig;

    /**
     * Created on a background thread in handleIntent, so it can still be null when a tap or
     * onDestroy arrives. Both of those paths check for null.
     */
    private ImageFragmentAdapter m_ifaImageAdapter;

    /**
     * Stays null until onCreateOptionsMenu runs. Until then, setShareIntent returns without
     * loading anything.
     */
    private ShareActionProvider m_shareActionProvider;
    /**
     * Picasso holds targets only weakly, so this field keeps the latest target reachable until its
     * callback runs. Each setShareIntent call replaces it.
     */
    private Target m_target;
    // The media-store path of each page's image once written, by page.
    private final SparseArray<String> m_sharedPaths = new SparseArray<>();

    /**
     * True for 500 ms after a handled tap. A second tap inside that window is ignored.
     */
    private boolean m_bToogleLock = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.enter();

        // Let the action bar overlay the image pager
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // The window feature must be requested before any content is set, which is why the request
        // comes before super.onCreate and setContentView.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photoimages_gallery_big);

        m_vpImagesBig = (ImageViewPager) findViewById(R.id.vpImagePager);

        m_vpImagesBig.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        m_vpImagesBig.setFadeEnabled(true);

        // Gap of 30 pixels between neighbouring pages.
        m_vpImagesBig.setPageMargin(30);
        m_vpImagesBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arguments are the negation of the current bar state, so one tap toggles
                // bars and captions together. For example, with the bar showing, isShowing is
                // true, false/false is passed, and both the bar and the captions are hidden.
                onGallerySingleTap(!getSupportActionBar().isShowing(), !getSupportActionBar().isShowing());
            }
        });

        // onCreate and onNewIntent both go through handleIntent, so a new intent to a running
        // instance refills the pager.
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.enter();

        handleIntent(intent);
    }


    @Override
    protected void onResume() {
        Logger.enter();

        super.onResume();
        // Set here and cleared in onPause, so the flag is true only while this activity is
        // resumed.
        SlitteApp.setIsActivityInForground(true);
    }

    @Override
    protected void onStart() {
        Logger.enter();

        super.onStart();
        // Sends one analytics screen view for each start, including a return from the background.
        AnalyticsHelper.getTracker(SlitteApp.getAppContext()).sendView("FotoAlbumVollbild");
    }


    @Override
    protected void onStop() {
        Logger.enter();

        super.onStop();
    }


    @Override
    protected void onPause() {
        Logger.enter();

        super.onPause();
        SlitteApp.setIsActivityInForground(false);
    }

    @Override
    protected void onDestroy() {
        Logger.enter();

        super.onDestroy();

        // The background task may not have created the adapter yet if the activity is destroyed
        // early.
        if (m_ifaImageAdapter != null) {
            m_ifaImageAdapter.clearViews();
        }

        unbindDrawables(findViewById(R.id.vpImagePager));
    }


    /**
     * Walks the view tree depth-first, detaching each background drawable's callback and then
     * emptying each group. AdapterView subclasses are skipped because their removeAllViews throws
     * UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    private void handleIntent(Intent _intent) {
        Logger.enter();

        if (null == _intent) {
            // Without an intent there is nothing to show, so the activity closes.
            finish();
        } else {
            try {
                if (_intent.hasExtra(INTENT_EXTRA_ALBUM_DATA)) {

                    m_nPosition = _intent.getIntExtra(INTENT_EXTRA_POSITION_DATA, 0);
                    m_album = _intent.getParcelableExtra(INTENT_EXTRA_ALBUM_DATA);
                    getSupportActionBar().setTitle(m_album.getName());

                    // The database read runs off the UI thread. Only the building of the pager and
                    // the setting of the page are posted back to the UI thread.
                    TaskExecutor.executeAsynchronous(new Runnable() {
                        @Override
                        public void run() {
                            m_ifaImageAdapter = new ImageFragmentAdapter(PhotoAlbumImagesBigActivity.this,  m_vpImagesBig, true);
                            // Replaces whatever images the parcel carried with the images stored
                            // for this album id.
                            m_album.setImages(DBAlbumsManager.getInstance().getAlbumImages(m_album.getId()));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<Bundle> lBundleList = new ArrayList<>();

                                    Bundle b;

                                    // Page order follows image order, so page i shows image i.
                                    // setShareIntent relies on that when it indexes getImages() by
                                    // the page number.
                                    for (AlbumImage albumImage : m_album.getImages()) {

                                        b = new Bundle();
                                        b.putString(Globals.BUNDLE_ARGS_IMAGE_SOURCE, StaticMethods.convertURL(albumImage.getSource()));
                                        b.putString(Globals.BUNDLE_ARGS_IMAGE_DESCRIPTION, albumImage.getName());

                                        lBundleList.add(b);
                                    }

                                    m_ifaImageAdapter.addImageViews(lBundleList);
                                    m_ifaImageAdapter.showOrHideImageDescription(true);

                                    // If the menu is not built yet, the provider is null and this
                                    // call does nothing. onCreateOptionsMenu repeats the call with
                                    // the same position.
                                    setShareIntent(m_nPosition);

                                    // false jumps straight to the page without a scroll animation.
                                    m_vpImagesBig.setCurrentItem(m_nPosition, false);
                                }
                            });
                        }
                    });
                } else if (_intent.hasExtra(INTENT_EXTRA_IMAGE_URLS)) {
                    m_nPosition = _intent.getIntExtra(INTENT_EXTRA_POSITION_DATA, 0);
                    // URL branch: the images are never written to m_album, which this branch
                    // neither sets nor clears.
                    final ArrayList<String> imageURLs = _intent.getStringArrayListExtra(INTENT_EXTRA_IMAGE_URLS);

                    TaskExecutor.executeAsynchronous(new Runnable() {
                        @Override
                        public void run() {
                            m_ifaImageAdapter = new ImageFragmentAdapter(PhotoAlbumImagesBigActivity.this, m_vpImagesBig, true);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<Bundle> lBundleList = new ArrayList<>();

                                    Bundle b;

                                    for (String imageUrl : imageURLs) {

                                        b = new Bundle();
                                        b.putString(Globals.BUNDLE_ARGS_IMAGE_SOURCE, StaticMethods.convertURL(imageUrl));
                                        // Pages from a URL list carry no caption.
                                        b.putString(Globals.BUNDLE_ARGS_IMAGE_DESCRIPTION, null);

                                        lBundleList.add(b);
                                    }

                                    m_ifaImageAdapter.addImageViews(lBundleList);
                                    m_ifaImageAdapter.showOrHideImageDescription(true);

                                    setShareIntent(m_nPosition);

                                    m_vpImagesBig.setCurrentItem(m_nPosition, false);
                                }
                            });
                        }
                    });
                }
            } catch (Exception _exc) {
                _exc.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        Logger.enter();

        // Finishes directly instead of calling the superclass behaviour.
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu _m) {
        getMenuInflater().inflate(R.menu.menu_ticker_detail, _m);

        MenuItem shareItem = _m.findItem(R.id.menu_item_ticker_share);
        // The share entry of the inflated menu supplies the ShareActionProvider that
        // setShareIntent feeds.
        m_shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

        setShareIntent(m_nPosition);

        return true;
    }


    /**
     * Synchronized on the activity because the calls come from the menu, page changes and the end
     * of the load in handleIntent.
     */
    private synchronized void setShareIntent(final int _iSelectedPage) {
        // Proceeds only when there is a provider, an album with images and a non-empty source for
        // the page. The get calls assume the page index lies inside the image list.
        if (m_shareActionProvider != null && m_album != null
                && m_album.getImages() != null
                && m_album.getImages().get(_iSelectedPage) != null
                && !TextUtils.isEmpty(m_album.getImages().get(_iSelectedPage).getSource())) {
            m_target = new Target() {

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                    if (Build.VERSION.SDK_INT < 19) {
                        // Below API level 19 a camera folder is created before the bitmap is
                        // stored.
                        FileManager.createCameraFolder();
                    }

                    TaskExecutor.executeAsynchronous(new Runnable() {

                        @Override
                        public void run() {
                            // Writes the bitmap into the shared media store, titled with the image
                            // id, and may return null. That is why it runs off the UI thread and
                            // why the intent is only built when a path came back. Each page is
                            // written once; selecting it again shares that copy.
                            String path;
                            synchronized (m_sharedPaths) {
                                path = m_sharedPaths.get(_iSelectedPage);
                                if (path == null) {
                                    path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, m_album.getImages().get(_iSelectedPage).getId() + "", null);
                                    // A null result is stored too, but it reads back as null, so
                                    // the next selection of that page tries the insert again.
                                    m_sharedPaths.put(_iSelectedPage, path);
                                }
                            }
        
                            if (path != null) {
                                final Uri uri = Uri.parse(path);
        
                                final Intent shareIntent = new Intent();
        
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("image/*");
        
                                // The provider is a UI object, so the new intent is set on the UI
                                // thread.
                                runOnUiThread(new Runnable() {
        
                                    @Override
                                    public void run() {
                                        m_shareActionProvider.setShareIntent(shareIntent);
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }
            };

            // When the load fails, onBitmapFailed does nothing and the share intent from the
            // previous page stays in place.
            NewImageLoader.getINSTANCE().loadIntoTarget(m_album.getImages().get(_iSelectedPage).getSource(), m_target);
        }
    }


    @Override
    public void onGallerySingleTap(Boolean _fShowDesription, Boolean _fShowBars) {
        Logger.enter();

        // The lock guards the whole method, so taps during the 500 ms window change neither the
        // bars nor the captions.
        if (!m_bToogleLock) {
            m_bToogleLock = true;

            // The reset is posted through the pager's handler, so it runs on the UI thread 500 ms
            // after the tap.
            m_vpImagesBig.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.enter();

                    m_bToogleLock = false;
                }
            }, 500);

            // A non-null value forces the bar state. A null value toggles it, as in the else
            // branch.
            if (_fShowBars != null) {
                if (!_fShowBars) {
                    if (getSupportActionBar().isShowing()) {
                        getSupportActionBar().hide();
                    }
                } else if (!getSupportActionBar().isShowing()) {
                    // The bar is shown only when the pager's m_iLayoutState is 0 or 180. For any
                    // other value it stays hidden.
                    if (m_vpImagesBig.m_iLayoutState == 0 || m_vpImagesBig.m_iLayoutState == 180) {
                        getSupportActionBar().show();
                    }
                }
            } else {
                if (!getSupportActionBar().isShowing()) {
                    if (m_vpImagesBig.m_iLayoutState == 0 || m_vpImagesBig.m_iLayoutState == 180) {
                        getSupportActionBar().show();
                    }
                } else {
                    getSupportActionBar().hide();
                }
            }

            if (m_ifaImageAdapter != null) {
                // A non-null value sets caption visibility directly. A null value flips the
                // adapter's current state.
                if (_fShowDesription != null) {
                    m_ifaImageAdapter.showOrHideImageDescription(_fShowDesription);
                } else {
                    if (m_ifaImageAdapter.getShowDescription()) {
                        m_ifaImageAdapter.showOrHideImageDescription(false);
                    } else {
                        m_ifaImageAdapter.showOrHideImageDescription(true);
                    }
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem _mItem) {
        Logger.enter();

        switch (_mItem.getItemId()) {
            // The home button behaves like back. The item is then still passed to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(_mItem);
    }


    @Override
    public void onPageSelected(int _iPageIndex) {
        // Each page change starts a new bitmap load for that page's share intent.
        setShareIntent(_iPageIndex);
    }
}
