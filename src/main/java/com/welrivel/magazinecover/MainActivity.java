/*
 * Hosts the cover editor, a five-tab bar over a CoverFragment declared in the layout. Three tabs
 * swap an effect-picker fragment into content_frame. The load and save tabs instead hide that
 * frame and show the zoom or share fragment. A single tab-change listener records the current tab,
 * recolours the headers and toggles visibility. Images come back through onActivityResult from the
 * camera, the gallery or AlbumActivity and are handed to the CoverFragment; an album pick also
 * restores scroll, scale and effects. A banner ad is created during setup and paused, resumed and
 * destroyed along with the activity.
 */
package com.welrivel.magazinecover;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.welrivel.magazinecover.com.welrivel.magazinecover.activities.AlbumActivity;
import com.welrivel.magazinecover.com.welrivel.magazinecover.activities.SplashScreenActivity;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Effect;
import com.welrivel.magazinecover.fragments.BannersEffectFragment;
import com.welrivel.magazinecover.fragments.CoverFragment;
import com.welrivel.magazinecover.fragments.CoversEffectFragment;
import com.welrivel.magazinecover.fragments.GlossEffectFragment;
import com.welrivel.magazinecover.fragments.LoadImageDialogFragment;
import com.welrivel.magazinecover.fragments.ShareFragment;
import com.welrivel.magazinecover.fragments.ZoomFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {

	/**
	 * Each tag serves as the TabHost tab id, the key in mTabs and a case in the listener's switch,
	 * so the tags must stay distinct.
	 */
	public final static String BANNERS_FRAGMENT_TAG = "banners";
	public final static String COVERS_FRAGMENT_TAG = "covers";
	public final static String LOAD_FRAGMENT_TAG = "load";
	public final static String GLOSS_FRAGMENT_TAG = "gloss";
	public final static String SAVE_FRAGMENT_TAG = "save";
	
	/**
	 * These request codes are matched in onActivityResult to decide how the returned Intent is
	 * read.
	 */
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	public static final int SELECT_PHOTO = 101;
	public static final int SELECT_FROM_ALBUM = 102;
	
    private TabHost mTabHost;
    /**
     * Keyed by tab tag in insertion order. changeTabColor relies on this order matching the
     * TabWidget's child order. Load and save map to null because they never place a fragment in
     * content_frame.
     */
    private Map<String, Fragment> mTabs;
    /**
     * Starts as covers. canChangeTab and showImageChooseDialog read it to decide what to do.
     */
    private String mCurrentTab;
    private boolean mImageSaved;
    /**
     * Static, so the value outlives this activity instance and is shared by every instance.
     */
    private static File mSavedImageFile;

    private final static int SELECTED_TAB_COLOR = Color.rgb(50, 50, 50);
    
    private CoverFragment mCoverFragment;
    
    /**
     * Set through setFileUri before the camera is launched and read back when the capture result
     * arrives. Being static, it survives the activity being recreated in between.
     */
    private static Uri fileUri;
    
    private AdView mAdView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initViews();
        // A null bundle means a fresh start, so the splash screen is not shown again when the
        // activity is recreated from saved state.
        if (savedInstanceState == null) {
	        Intent intent = new Intent(this, SplashScreenActivity.class);
	    	startActivity(intent);
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        // The ad view follows the activity lifecycle: it resumes here, and it is paused or
        // destroyed before the matching super call below.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
    
	/**
	 * headerLayout is inflated as the tab header. title is not used here.
	 */
	private void addTab(String tag, int headerLayout, String title, Fragment fragment) {
		View view = getLayoutInflater().inflate(headerLayout, null);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        tabSpec.setIndicator(view);
        // Every tab shares the empty tabcontent view. The visible content is placed into
        // content_frame by changeTab, not by the TabHost.
        tabSpec.setContent(android.R.id.tabcontent);
        mTabHost.addTab(tabSpec);
        // Entries are put in the same order as the tabs are added, which keeps mTabs and the
        // widget children aligned by index.
        mTabs.put(tag, fragment);
	}

	private void initViews() {
		mTabs = new LinkedHashMap<String, Fragment>();
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup is needed before addTab when the TabHost is found by id.
        mTabHost.setup();
        
        
        addTab(COVERS_FRAGMENT_TAG, R.layout.tab_header_covers, getString(R.string.covers), new CoversEffectFragment());
        addTab(BANNERS_FRAGMENT_TAG, R.layout.tab_header_banners, getString(R.string.banners), new BannersEffectFragment());
        // The null entries are never passed to changeTab, because the listener handles load and
        // save in their own branches.
        addTab(LOAD_FRAGMENT_TAG, R.layout.tab_header_photo, getString(R.string.load_image), null);
        addTab(GLOSS_FRAGMENT_TAG, R.layout.tab_header_gloss, getString(R.string.gloss), new GlossEffectFragment());
        addTab(SAVE_FRAGMENT_TAG, R.layout.tab_header_share, getString(R.string.share), null);
        
        mCurrentTab = COVERS_FRAGMENT_TAG;
        
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				
				// Assigned first because showImageChooseDialog, called in the load branch, reads
				// mCurrentTab to decide whether to open the dialog.
				mCurrentTab = tabId;
				changeTabColor(tabId);
				switch (tabId) {
				// Load tab: zoom is enabled and its controls shown, the effect frame is hidden,
				// and the image chooser dialog opens.
				case LOAD_FRAGMENT_TAG:
					getCoverFragment().enableZoom(null);
					setTabVisibility(false);
					setShareFragmentVisibility(false);
					setZoomFragmentVisibility(true);
					setBannerVisibility(true);
					showImageChooseDialog();
					break;
				// Save tab: zoom is disabled and the share panel replaces the effect frame.
				case SAVE_FRAGMENT_TAG:
					getCoverFragment().disableZoom(null);
					setShareFragmentVisibility(true);
					setZoomFragmentVisibility(false);
					setTabVisibility(false);
					setBannerVisibility(true);
					break;
				// Covers, banners and gloss each swap their picker fragment into content_frame and
				// show it.
				default:
					getCoverFragment().disableZoom(null);
					setShareFragmentVisibility(false);
					setZoomFragmentVisibility(false);
					changeTab(mTabs.get(tabId));
					setTabVisibility(true);
					if (mCurrentTab.equals(BANNERS_FRAGMENT_TAG)) {
						setBannerVisibility(true);
					} else {
						setBannerVisibility(true);
					}
					break;
				}
			}
		});
        
        // Puts the covers tab into the same state the default branch would, set directly rather
        // than through the listener.
        setZoomFragmentVisibility(false);
        changeTab(mTabs.get(COVERS_FRAGMENT_TAG));
        changeTabColor(COVERS_FRAGMENT_TAG);
        
        // The cover fragment comes from the layout, so it is looked up rather than created.
        // getCoverFragment returns null until this line runs.
        mCoverFragment = (CoverFragment) getFragmentManager().findFragmentById(R.id.cover_fragment);
        createAd();
	}
	
	/**
	 * Finds the tab's position by walking the mTabs keys in order; for example "gloss" is the
	 * fourth key, giving index 3. If no key matches, selected stays 0 and the first header is
	 * highlighted.
	 */
	private void changeTabColor(String tabId) {
		int selected = 0;
		int i= 0;
		for (String tag : mTabs.keySet()) {
			if (tag.equals(tabId)) {
				selected = i;
				break;
			}
			i++;
		}
		
		// Resets every header to black, then highlights only the selected one.
		for (int j = 0; j < mTabs.size(); j++) {
			mTabHost.getTabWidget().getChildAt(j).setBackgroundColor(Color.BLACK);
		}
		
		mTabHost.getTabWidget().getChildAt(selected).setBackgroundColor(SELECTED_TAB_COLOR);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unknown request codes and non-OK results fall through without any change.
        switch (requestCode) {
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                	Log.d("debug","file uri null: " + (fileUri == null));
                	// The camera writes to the Uri chosen before launch, so the image is taken
                	// from fileUri and not from data.
                	getCoverFragment().setImage(fileUri, false);
                }
                break;
            case SELECT_PHOTO:
            	if (resultCode == RESULT_OK) {
	                // The gallery returns the picked image's Uri in the Intent's data.
	                getCoverFragment().setImage(data.getData(), true);
            	}
                break;
            case SELECT_FROM_ALBUM:
            	if (resultCode == RESULT_OK) {
            		// The album returns a file path plus the scroll, scale and effect ids needed
            		// to restore an earlier edit.
            		File image = new File(data.getStringExtra(AlbumActivity.ITEM_SELECTED));
            		// The cover is reset first so the restored image and effects start from a
            		// cleared state.
            		getCoverFragment().reset();
            		float scrollX = data.getFloatExtra(AlbumActivity.SCROLL_X, 0);
            		float scrollY = data.getFloatExtra(AlbumActivity.SCROLL_Y, 0);
            		PointF scroll = new PointF();
            		scroll.set(scrollX, scrollY);
            		// Scroll defaults to (0, 0) and scale to -1 when the extras are absent.
            		getCoverFragment().setImage(Uri.fromFile(image),  false, scroll, data.getFloatExtra(AlbumActivity.SCALE, -1));
            		
            		parseEffects(data);
            		
	                // Records the album file as the saved image, so later calls to isImageSaved
	                // and getSavedImage report it.
	                mImageSaved = true;
	                mSavedImageFile = image;
            	}
            	break;
        }
    }
	
	/**
	 * Linear search that compares effectId with each effect's full-image id. It returns the first
	 * match, or null when none matches.
	 */
	private Effect getEffect(List<Effect> list, int effectId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getEffectFullImage() == effectId) {
				return list.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Each extra holds an effect's full-image id, defaulting to 0 when absent. Each id is looked
	 * up in one picker fragment's static list, and the result, which may be null, is passed to
	 * addEffect in a fixed order: shirt, pants, lipstick, eye, eyeliner, jewellery.
	 */
	private void parseEffects(Intent data) {
		int shirt = data.getIntExtra(Effect.EFFECT_TYPE_SHIRT, 0);
		int pants = data.getIntExtra(Effect.EFFECT_TYPE_PANTS, 0);
		int lipstick = data.getIntExtra(Effect.EFFECT_TYPE_LIPSTICK, 0);
		int eye = data.getIntExtra(Effect.EFFECT_TYPE_EYEPICKER, 0);
		int eyeliner = data.getIntExtra(Effect.EFFECT_TYPE_EYELINER, 0);
		int jewellery = data.getIntExtra(Effect.EFFECT_TYPE_JEWELLERY, 0);
		
		Effect effect = getEffect(CoversEffectFragment.mShirts, shirt);
        getCoverFragment().addEffect(effect);
		
		effect = getEffect(CoversEffectFragment.mPants, pants);
        getCoverFragment().addEffect(effect);
		
		effect = getEffect(BannersEffectFragment.mLipsticks, lipstick);
        getCoverFragment().addEffect(effect);
		
		effect = getEffect(BannersEffectFragment.mEyes, eye);
        getCoverFragment().addEffect(effect);
		
		effect = getEffect(BannersEffectFragment.mEyeliners, eyeliner);
        getCoverFragment().addEffect(effect);
		
		effect = getEffect(GlossEffectFragment.mJewelery, jewellery);
        getCoverFragment().addEffect(effect);
	}
	
	private void changeTab(Fragment fragment) { 
		FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment content_frame holds. The committed transaction runs
        // asynchronously on the main thread rather than at once.
        transaction.replace(R.id.content_frame, fragment); 
        transaction.commit();
	}
	
	/**
	 * INVISIBLE hides the picker frame but keeps its layout space, unlike the GONE used for the
	 * banner.
	 */
	public void setTabVisibility(boolean visible) {
		FrameLayout tab = (FrameLayout) findViewById(R.id.content_frame);
		if (visible) {
			tab.setVisibility(View.VISIBLE);
		} else {
			tab.setVisibility(View.INVISIBLE);
		}
	}
	
	public boolean getTabVisibility() {
		FrameLayout tab = (FrameLayout) findViewById(R.id.content_frame);
		if (tab.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}
	
	public CoverFragment getCoverFragment() {
		return mCoverFragment;
	}
	
	/**
	 * On the load tab this opens the chooser dialog; on the save tab it toggles the share panel;
	 * on any other tab it does nothing.
	 */
	public void showImageChooseDialog() {
		if (mCurrentTab.equals(LOAD_FRAGMENT_TAG)) {
			DialogFragment dialog = new LoadImageDialogFragment();
			dialog.show(getFragmentManager(), "dialog framgent");
		} else if (mCurrentTab.equals(SAVE_FRAGMENT_TAG)) {
			setShareFragmentVisibility(!isShareFragmentVisible());
		}
	}

	public void setFileUri(Uri uri) {
		fileUri = uri;
	}

	/**
	 * Returns true only while a picker tab (covers, banners or gloss) is current.
	 */
	public boolean canChangeTab() {
		return !mCurrentTab.equals(LOAD_FRAGMENT_TAG) && !mCurrentTab.equals(SAVE_FRAGMENT_TAG);
	}

	private void setShareFragmentVisibility(boolean visible) {
		 // The share and zoom fragments are declared in the layout and looked up again on every
		 // call.
		 ShareFragment share = (ShareFragment) getFragmentManager().findFragmentById(R.id.share_fragment);
		 share.setVisibility(visible);
	}

	private void setZoomFragmentVisibility(boolean visible) {
	   ZoomFragment zoom = (ZoomFragment) getFragmentManager().findFragmentById(R.id.zoom_fragment);
	   zoom.setVisibility(visible);
	}

	private boolean isShareFragmentVisible() {
		 ShareFragment share = (ShareFragment) getFragmentManager().findFragmentById(R.id.share_fragment);
		 return share.isVisible();
	}
	
	public boolean isImageSaved() {
		return mImageSaved;
	}

	public void setImageSaved(boolean isSaved) {
		this.mImageSaved = isSaved;
	}

	public File getSavedImage() {
		return mSavedImageFile;
	}
	
	public void setSavedImage(File savedImage) {
		mSavedImageFile = savedImage;
	}

	public Fragment getFragment(String tag) {
		return mTabs.get(tag);
	}
	
    /**
     * Builds the banner in code and adds it to banner_layout. It then requests an ad with both the
     * emulator and this device, read from TelephonyManager, registered as test devices.
     */
    public void createAd() {
    	mAdView = new AdView(this);
    	mAdView.setAdSize(AdSize.SMART_BANNER);
    	mAdView.setAdUnitId(getString(R.string.ad_unit_id));
        LinearLayout banner = (LinearLayout) findViewById(R.id.banner_layout);
        banner.addView(mAdView);

        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        String deviceid = tm.getDeviceId();

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()

			// Emulator
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)

			.addTestDevice(deviceid)

			.build();

        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);
    }

	public void setBannerVisibility(boolean visible) {
		LinearLayout banner = (LinearLayout) findViewById(R.id.banner_layout);
        if (visible) {
        	banner.setVisibility(View.VISIBLE);
        } else {
        	// GONE also removes the banner's layout space.
        	banner.setVisibility(View.GONE);
        }
		
	}
}
