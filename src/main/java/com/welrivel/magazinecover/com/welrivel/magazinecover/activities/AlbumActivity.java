/*
 * Lists the saved images, lets the user delete them, and returns the chosen one to the caller.
 * onCreate builds the ImageDao and starts readImages, which loads all records off the main thread,
 * sorts them, decodes each icon file, then hands the same list to AlbumAdapter. The activity and
 * the adapter share that one list object, so rows the adapter drops or deletes vanish from mImages
 * too, and a click position indexes the right image. The edit menu item does nothing until that
 * adapter exists, then toggles its delete buttons.
 */
package com.welrivel.magazinecover.com.welrivel.magazinecover.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.welrivel.magazinecover.R;
import com.welrivel.magazinecover.com.welrivel.magazinecover.adapters.AlbumAdapter;
import com.welrivel.magazinecover.com.welrivel.magazinecover.dao.ImageDao;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Effect;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumActivity extends ListActivity {

	private AlbumAdapter mAdapter;
	private List<Image> mImages = new ArrayList<>();
	private ImageDao mImageDao;

	/**
	 * Flips together with the adapter's delete flag, so the menu icon matches whether delete
	 * buttons show.
	 */
	private boolean isEditing = false;

	/**
	 * Keys of the extras in the result intent built when a row is clicked.
	 */
	public static final String ITEM_SELECTED = "selected";
	public static final String SCROLL_X      = "scrollX";
	public static final String SCROLL_Y      = "scrollY";
	public static final String SCALE         = "scale";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.my_mags));

		// Created before readImages, since the background load reads through it.
		mImageDao = new ImageDao(this);

		readImages();
	}

	private void readImages() {
		final ProgressBar progress = (ProgressBar) findViewById(R.id.list_progress);
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Hidden while loading so the empty message does not show before the records
				// arrive.
				getListView().getEmptyView().setVisibility(View.GONE);
			}

			@Override
			protected Void doInBackground(Void... params) {
				mImages = mImageDao.getAll();
				// Sorted with Image's own ordering before decoding, and that order becomes the row
				// order.
				Collections.sort(mImages);
				for (Image image : mImages){
					// A file that fails to decode leaves a null bitmap, and AlbumAdapter.getCount
					// later removes such images.
					Bitmap bmp = BitmapFactory.decodeFile(image.getPathToIcon());
					image.setBitmap(bmp);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				getListView().getEmptyView().setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				mAdapter = new AlbumAdapter(AlbumActivity.this, R.layout.album_item, mImages);
				setListAdapter(mAdapter);

				getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent returnIntent = new Intent();
						// mImages is the adapter's own list, so positions still match after rows
						// are removed.
						Image selected = mImages.get(position);
						returnIntent.putExtra(ITEM_SELECTED, selected.getPathToOriginal());
						// Each stored overlay value goes under the Effect key the caller reads it
						// back with.
						returnIntent.putExtra(Effect.EFFECT_TYPE_SHIRT, selected.getCover1());
						returnIntent.putExtra(Effect.EFFECT_TYPE_PANTS, selected.getCover2());
						returnIntent.putExtra(Effect.EFFECT_TYPE_LIPSTICK, selected.getBanner1());
						returnIntent.putExtra(Effect.EFFECT_TYPE_EYEPICKER, selected.getBanner2());
						returnIntent.putExtra(Effect.EFFECT_TYPE_EYELINER, selected.getBanner3());
						returnIntent.putExtra(Effect.EFFECT_TYPE_JEWELLERY, selected.getGloss());

						returnIntent.putExtra(SCROLL_X, selected.getScrollX());
						returnIntent.putExtra(SCROLL_Y, selected.getScrollY());
						returnIntent.putExtra(SCALE, selected.getScale());

						// The result carries the original image path plus its saved scroll and
						// scale, then the activity closes.
						setResult(RESULT_OK, returnIntent);
						finish();
					}
				});
			}
		}.execute();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_album, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()){
			case android.R.id.home:
				// The up arrow closes the list like back, without setting a result.
				onBackPressed();
				break;
			case R.id.menu_edit:
				// The adapter exists once the images are read. Until then there is nothing to edit.
				if (mAdapter == null) {
					break;
				}
				isEditing = !isEditing;
				mAdapter.setShowDelete(!mAdapter.isShowDelete());
				mAdapter.notifyDataSetChanged();
				if (isEditing) {
					item.setIcon(R.drawable.action_bar_done);
				} else {
					item.setIcon(R.drawable.action_bar_edit);
				}
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
