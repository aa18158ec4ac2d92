/*
 * Shows each saved image as a row with a thumbnail, a name without extension and its creation
 * date, plus a delete button that appears only in edit mode. The list passed in is the caller's
 * own list, and the adapter edits it in place: getCount removes images with no bitmap, and a
 * confirmed delete removes the record, the list entry and then the files. Rows reuse views through
 * a ViewHolder stored in the view tag.
 */
package com.welrivel.magazinecover.com.welrivel.magazinecover.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivel.magazinecover.R;
import com.welrivel.magazinecover.com.welrivel.magazinecover.dao.ImageDao;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlbumAdapter extends ArrayAdapter<Image> {

	private List<Image> mImages;
	private Context mContext;
	private ImageDao mImageDao;

	/**
	 * Target thumbnail width in pixels passed to getResizedBitmap.
	 */
	private static final int    IMAGE_SIZE = 280;
	private static final String PNG        = ".png";
	private static final String JPEG       = ".jpg";

	/**
	 * Set by the activity's edit item and read in getView to show or hide each row's delete
	 * button.
	 */
	private boolean showDelete = false;

	public AlbumAdapter(Context context, int resource, List<Image> objects) {
		super(context, resource, objects);
		mContext = context;
		mImages = objects;
		mImageDao = new ImageDao(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Image item = mImages.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.album_item, null);
			viewHolder = new ViewHolder();
			viewHolder.delete = (Button) convertView.findViewById(R.id.delete_button);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.album_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.album_image_name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.album_image_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Bound on every call so a recycled row deletes its current position
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDeleteDialog(position);
			}
		});

		//0000001.png -> 0000001
		String imageName;
		if (item.getName().endsWith(PNG) || item.getName().endsWith(JPEG)) {
			// Both extensions are four characters, so cutting four drops either one.
			imageName = item.getName().substring(0, item.getName().length() - 4);
		} else {
			imageName = item.getName();
		}

		if (showDelete) {
			viewHolder.delete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.delete.setVisibility(View.GONE);
		}

		viewHolder.image.setImageBitmap(getResizedBitmap(item.getBitmap(), IMAGE_SIZE));
		viewHolder.name.setText(imageName);
		// dateCreated is read as milliseconds, and the pattern puts the time on its own line below
		// the date.
		viewHolder.date.setText(mContext.getString(R.string.created) + " " + new SimpleDateFormat("dd.MM.yyyy\nHH:mm").format(new Date(item.getDateCreated())));

		return convertView;
	}

	/**
	 * Only OK deletes; the position is fixed when the row's button is clicked.
	 */
	private void createDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.delete)).setMessage(mContext.getString(R.string.delete_confirm));
		builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final Image item = mImages.get(position);
				final String fileName = item.getPathToIcon();
				final String originalFileName = item.getPathToOriginal();
				// The record and list entry go first on the main thread so the view refreshes at
				// once, and file removal follows on a worker thread.
				mImageDao.delete(item);
				mImages.remove(position);
				notifyDataSetChanged();
				new Thread(new Runnable() {
					@Override
					public void run() {
						File f = new File(fileName);
						if (f.exists()){
							f.delete();
						}
						
						// The item was already removed from mImages, so the loop below checks only
						// the other images.
						boolean deleteOriginal = true;

						// Keep the original while another image still refers to it
						for (int i = 0; i < mImages.size(); i++) {
							if (mImages.get(i).getPathToOriginal().equals(originalFileName)) {
								deleteOriginal = false;
								break;
							}
						}

						if (deleteOriginal) {
							f = new File(originalFileName);
							if (f.exists()){
								f.delete();
							}
						}

					}
				}).start();

			}
		});

		builder.create().show();
	}

	/**
	 * Scales to a width of maxSize and keeps the aspect ratio: a 560x400 bitmap gives ratio 1.4,
	 * width 280 and height (int)(280 / 1.4) = 200, while a 400x800 bitmap gives 280x560.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width  = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 0) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}

		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	@Override
	public int getCount() {
		// Counting also prunes: each image with a null bitmap is removed and i is stepped back so
		// the element shifted into its slot is checked. For [a, null, b] the null goes at i = 1, i
		// returns to 1 for b, and the count is 2.
		int count = 0;
		// Drops images whose bitmap could not be loaded
		for (int i = 0; i < mImages.size(); i++) {
			if (mImages.get(i).getBitmap() != null) {
				count++;
			} else {
				mImages.remove(i);
				i--;
			}
		}
		return count;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	public boolean isShowDelete() {
		return showDelete;
	}

	private static class ViewHolder {
		ImageView image;
		Button   delete;
		TextView name;
		TextView date;
	}
}
