/*
 * Shows a magazine cover made of a zoomable background photo with image overlays on top, and
 * writes snapshots of it as JPEG files. setImage loads a picked picture off the main thread and
 * swaps in a new GestureImageView. addEffect and removeEffect show or hide overlays and record
 * their resource ids in mCurrentImage. saveLocal captures the composed frame and the photo's
 * position on one thread, and save polls the shared volatile mCurrentBitmap on another before
 * writing the file, so saveLocal must run first. reset restores the default background, hides
 * every overlay and starts a fresh Image record.
 */
package com.welrivel.magazinecover.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrivel.magazinecover.MainActivity;
import com.welrivel.magazinecover.R;
import com.welrivel.magazinecover.com.welrivel.magazinecover.dao.ImageDao;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Effect;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Image;
import com.polites.android.GestureImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CoverFragment extends Fragment {

    private ImageDao mImageDao;
    /**
     * The state that save stores: the original picture's path, each overlay's resource id (0 when
     * hidden), and on save the name, time, icon path, position and scale. reset replaces it with a
     * new object.
     */
    private Image mCurrentImage;
    /**
     * Written by background threads (saveLocal, setImage's doInBackground) and polled by save's
     * thread; volatile makes each write visible to the poller.
     */
    private volatile Bitmap mCurrentBitmap;
    /**
     * Copied from the GestureImageView by saveLocal and put into mCurrentImage by save.
     */
    private float mTransX,mTransY,mCurrentScale;
    private PointF mCurrentZoom;
    /**
     * Static, so every instance shares it. It stays null if the pictures folder cannot be created.
     */
    private static String defaultBackgroundPath;

    /**
     * getOutputMediaFile turns this into "default.jpg".
     */
    private static final String DEFAULT_BACKGROUND_FILE_NAME = "default";
    /**
     * Given to every GestureImageView built at run time.
     */
    private static final int IMAGE_VIEW_ID = 6666;
    private static final int DEFAULT_BACKGROUND = R.drawable.background01;
    /**
     * Longest side, in pixels, of the snapshot that save writes.
     */
    private static final int BITMAP_ICON_SIZE = 320;
    /**
     * Longest side, in pixels, of a picture loaded by setImage.
     */
    private static final int BITMAP_MAXIMUM_SIZE = 800;
    private static final int COMPRESS_RATE = 100;
    /**
     * Milliseconds that save waits for saveLocal's bitmap, polled in 5 ms steps, so at most about
     * 201 polls.
     */
    private static final int SAVE_TIMEOUT = 1000;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public CoverFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_cover, container, false);
        final FrameLayout layout = (FrameLayout) v.findViewById(R.id.main_frame);
        // Takes the inflated view because getView() returns null until onCreateView has returned.
        disableZoom(v);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("debug", "layout click");
                disableZoom(v);
                // The activity decides the outcome: with canChangeTab true the click toggles tab
                // visibility, otherwise it opens the image chooser.
                if(((MainActivity)getActivity()).canChangeTab()) {
                    Log.d("debug","if true");
                    ((MainActivity)getActivity()).setTabVisibility(!((MainActivity)getActivity()).getTabVisibility());
                }
                else
                    ((MainActivity)getActivity()).showImageChooseDialog();

            }
        });
        mImageDao = new ImageDao(getActivity());
        mCurrentImage = new Image();
        // Written in the background by saveDefault, so that a new Image's original path names an
        // existing file. Without the pictures folder there is nowhere to write it.
        File defaultBackground = getOutputMediaFile(DEFAULT_BACKGROUND_FILE_NAME);
        if(defaultBackground != null) {
            defaultBackgroundPath = defaultBackground.getAbsolutePath();
            mCurrentImage.setPathToOriginal(defaultBackgroundPath);
            saveDefault();
        }
        return v;
    }

    public void disableZoom(View v)
    {
        if(v==null)
            v = getView();
        GestureImageView background = getActiveImage(v);
        background.setZoomEnabled(false);
        // With zoom off, a click on the image does what a click on main_frame does: it toggles
        // the tabs, or on the share tab the share overlay.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().performClick();
            }
        });
    }

    /**
     * Before any picture is set, main_image is the active view. setImage and resetImage hide it
     * and add their own view as the only child of main_image_layout, so child 0 is then the active
     * one.
     */
    private GestureImageView getActiveImage(View v)
    {
        GestureImageView background = (GestureImageView) v.findViewById(R.id.main_image);
        if(background.getVisibility() == View.GONE)
        {
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.main_image_layout);
            background = (GestureImageView) layout.getChildAt(0);
        }
        return background;
    }

    /**
     * With zoom on, the image can be dragged and scaled, and a click on it opens the image chooser
     * instead of toggling tabs.
     */
    public void enableZoom(View v)
    {
        if(v==null)
            v = getView();
        GestureImageView background = getActiveImage(v);
        background.setZoomEnabled(true);
        background.setClickable(true);
        background.setFocusable(true);

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showImageChooseDialog();
            }
        });
    }

    /**
     * Decodes the resource on the calling thread and writes it on a new one. It reads the static
     * path when the thread runs. An IOException is only logged, and the file may then be missing.
     */
    private void saveDefault()
    {
        final Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(),DEFAULT_BACKGROUND);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File f = new File(defaultBackgroundPath);
                    FileOutputStream out = new FileOutputStream(f);
                    defaultBmp.compress(Bitmap.CompressFormat.JPEG,COMPRESS_RATE,out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Each change marks the cover as unsaved in the activity.
     */
    public void addEffect(Effect effect)
    {
        parseEffect(effect,true);
        ((MainActivity)getActivity()).setImageSaved(false);
    }

    public void removeEffect(Effect effect)
    {
        parseEffect(effect, false);
        ((MainActivity)getActivity()).setImageSaved(false);
    }

    /**
     * The type picks both the overlay view and the Image slot. The slot gets the effect's
     * full-image resource id when shown and 0 when hidden. An unknown type changes nothing, though
     * addEffect still marks the cover unsaved.
     */
    private void parseEffect(Effect effect,boolean visible) {
        switch(effect.getEffectType())
        {
            case Effect.EFFECT_TYPE_SHIRT:
                setEffect(effect, visible, R.id.cover_text);
                if(visible)
                    mCurrentImage.setCover1(effect.getEffectFullImage());
                else
                    mCurrentImage.setCover1(0);
                break;
            case Effect.EFFECT_TYPE_PANTS:
                setEffect(effect, visible, R.id.cover_frame);
                if(visible)
                    mCurrentImage.setCover2(effect.getEffectFullImage());
                else
                    mCurrentImage.setCover2(0);
                break;
            case Effect.EFFECT_TYPE_LIPSTICK:
                setEffect(effect,visible,R.id.banner_top);
                if(visible)
                    mCurrentImage.setBanner1(effect.getEffectFullImage());
                else
                    mCurrentImage.setBanner1(0);
                break;
            case Effect.EFFECT_TYPE_EYEPICKER:
                setEffect(effect,visible,R.id.banner_sticker);
                if(visible)
                    mCurrentImage.setBanner2(effect.getEffectFullImage());
                else
                    mCurrentImage.setBanner2(0);
                break;
            case Effect.EFFECT_TYPE_EYELINER:
                setEffect(effect,visible,R.id.banner_text);
                if(visible)
                    mCurrentImage.setBanner3(effect.getEffectFullImage());
                else
                    mCurrentImage.setBanner3(0);
                break;
            case Effect.EFFECT_TYPE_JEWELLERY:
                setEffect(effect,visible,R.id.gloss);
                if(visible)
                    mCurrentImage.setGloss(effect.getEffectFullImage());
                else
                    mCurrentImage.setGloss(0);
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's layout space. On hiding, the drawable stays
     * set and is only hidden, so a hide needs nothing from the effect but its type.
     */
    private void setEffect(Effect effect, boolean visible, int imageId) {
        final ImageView image = (ImageView) getView().findViewById(imageId);
        if(!visible) {
            image.setVisibility(View.INVISIBLE);
        }
        else {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(effect.getEffectFullImage());
        }
    }

    public void saveLocal()
    {
        // Snapshots the whole frame, so overlays are included along with the photo.
        final FrameLayout layout = (FrameLayout) getView();
        final GestureImageView background = getActiveImage(layout);
        // Cleared first so that save cannot pick up a bitmap from an earlier call.
        mCurrentBitmap = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                layout.setDrawingCacheEnabled(true);
                layout.destroyDrawingCache();
                layout.buildDrawingCache();
                // The bitmap is set last: save starts reading the position once it sees it.
                mTransX = background.myX;
                mTransY = background.myY;
                mCurrentScale = background.myScale;
                // Scaled to 320 on the longest side: a 1080x1920 frame gives ratio 0.5625, so
                // height 320 and width (int)(320*0.5625) = 180.
                mCurrentBitmap = getResizedBitmap(layout.getDrawingCache(), BITMAP_ICON_SIZE);
            }
        }).start();
    }

    public void save(final String name, final boolean saveToDb)
    {
        final GestureImageView mainImage = (GestureImageView) getView().findViewById(R.id.main_image);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // wait for saveLocal to produce the bitmap
                int count = 0;
                Bitmap bmp;
                do
                {
                    bmp = mCurrentBitmap;
                    // Counts waited milliseconds. The bitmap is read before the sleep, so even a
                    // ready bitmap costs one 5 ms pause.
                    count+=5;
                    try {
                        TimeUnit.MILLISECONDS.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while(bmp==null && count<=SAVE_TIMEOUT);
                // If the wait ran out, bmp is null and compress throws; a null file from
                // getOutputMediaFile throws too. Both are caught and logged, and nothing is
                // written or recorded.
                FileOutputStream out = null;
                try {
                    // A name without .jpg or .jpeg gets ".jpg" appended, and an existing file with
                    // that name is overwritten.
                    File f = getOutputMediaFile(name);
                    out = new FileOutputStream(f);
                    bmp.compress(Bitmap.CompressFormat.JPEG,COMPRESS_RATE,out);
                    mCurrentImage.setName(name);
                    mCurrentImage.setDateCreated(System.currentTimeMillis());
                    mCurrentImage.setPathToIcon(f.getAbsolutePath());
                    mCurrentImage.setScrollX(mTransX);
                    mCurrentImage.setScrollY(mTransY);
                    mCurrentImage.setScale(mCurrentScale);
                    // The database path only stores the record. The other path hands the file to
                    // the activity and is the only one here that marks the cover saved.
                    if(saveToDb)
                    {
                        mImageDao.create(mCurrentImage);
                    }
                    else
                    {
                        ((MainActivity)getActivity()).setSavedImage(f);
                        ((MainActivity)getActivity()).setImageSaved(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // out is null when the stream was never opened, and the catch of Throwable
                    // absorbs the resulting exception.
                    try{out.close();} catch(Throwable ignore) {}
                }
            }
        }).start();
    }

    /**
     * Runs on the calling thread and returns the full-size frame, unscaled, rebuilt so that it
     * shows the current overlays.
     */
    public Bitmap getImage()
    {
         FrameLayout layout = (FrameLayout) getView();
         layout.setDrawingCacheEnabled(true);
         layout.destroyDrawingCache();
         layout.buildDrawingCache();
         return layout.getDrawingCache();
    }

    /**
     * Gives the file Pictures/<app_name>/<fileName> on external storage without creating it. Null
     * comes back only when that folder is missing and mkdirs fails.
     */
    File getOutputMediaFile(String fileName){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        File mediaFile;
        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.e("debug", "failed to create directory");
                return null;
            }
        }
        // Create a media file name
        if(!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg"))
            fileName = fileName + ".jpg";

        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + fileName);
        return mediaFile;
    }

    /**
     * Scale -1 marks no stored position, so the new image ends up with zoom enabled.
     */
    public void setImage(Uri image,boolean gallery)
    {
        setImage(image,gallery,null,-1);
    }

    public void setImage(final Uri image,final boolean gallery,final PointF scroll,final float scale)
    {
        new AsyncTask<Void,Void,Bitmap>()
        {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread and clears the old photo view before loading starts.
                LinearLayout layout = (LinearLayout) getView().findViewById(R.id.main_image_layout);
                layout.removeAllViews();
                if(mCurrentBitmap!=null)
                    mCurrentBitmap.recycle();
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bmp = null;
                try {
                    Log.d("debug","image null : "+(image==null));
                    Log.d("debug","activity null : "+(getActivity()==null));
                    Log.d("debug","resolver null : "+!(getActivity().getContentResolver() != null));
                    bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
                    // A 3000x2000 picture has ratio 1.5, so it becomes 800 by (int)(800/1.5) =
                    // 533.
                    bmp = getResizedBitmap(bmp, BITMAP_MAXIMUM_SIZE);
                }
                catch (Exception e)
                {
                    // A missing file throws, and one that is not an image decodes to null.
                    e.printStackTrace();
                    return null;
                }
                File f = new File(image.getPath());
                // A gallery pick is saved again, resized, as a JPEG under the picked file's name
                // in the pictures folder, and the record then points at that copy.
                if(gallery) {
                    File newFile = getOutputMediaFile(f.getName());
                    // Without the pictures folder there is no copy, and the picked file's path is
                    // kept.
                    if(newFile != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(newFile);
                            bmp.compress(Bitmap.CompressFormat.JPEG,COMPRESS_RATE,out);
                            out.close();
                            f = newFile;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mCurrentImage.setPathToOriginal(f.getAbsolutePath());
                // Set from the background thread. saveLocal later clears and replaces it.
                mCurrentBitmap = bmp;

                return bmp;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                // The old photo is gone (onPreExecute), so an image that could not be read leaves
                // the default background.
                if(result == null) {
                    mCurrentImage.setPathToOriginal(defaultBackgroundPath);
                    resetImage();
                    return;
                }
                getView().findViewById(R.id.main_image).setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                GestureImageView background = new GestureImageView(getActivity());
                background.setId(IMAGE_VIEW_ID);
                // Zoom is limited to between 0.8 and 4 times.
                background.setMinScale(0.8f);
                background.setMaxScale(4f);
                background.setLayoutParams(params);
                background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                background.setImageBitmap(result);
                LinearLayout layout = (LinearLayout) getView().findViewById(R.id.main_image_layout);
                // A scale of -1 means there is no stored position. Any other value needs a
                // non-null scroll, and it restores that position with zoom disabled.
                if(scale!=-1)
                {
                    background.setStartingScale(scale);
                    background.setStartingPosition(scroll.x, scroll.y);
                }
                // Cleared again so the new view is the only child, which getActiveImage relies on.
                layout.removeAllViews();
                layout.setFocusable(false);
                // The layout itself takes no clicks, which leaves them to the image view or to
                // main_frame.
                layout.setClickable(false);
                layout.addView(background);
                // A fresh picture gets zoom for positioning. A restored one keeps its stored
                // position fixed.
                if(scale==-1)
                    enableZoom(null);
                else
                    disableZoom(null);
            }
        }.execute();
    }

    /**
     * Keeps the aspect ratio and makes the longer side equal maxSize, so small pictures are
     * enlarged too. A square picture takes the else branch and becomes maxSize by maxSize.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * The placeholder effects need only their type, because hiding reads nothing else. Each
     * removeEffect writes into the old record, which is then replaced by a new one that points at
     * the default background.
     */
    public void reset()
    {
        resetImage();
        removeEffect(new Effect(Effect.EFFECT_TYPE_JEWELLERY, 0, 0));
        removeEffect(new Effect(Effect.EFFECT_TYPE_EYELINER, 0, 0));
        removeEffect(new Effect(Effect.EFFECT_TYPE_PANTS, 0, 0));
        removeEffect(new Effect(Effect.EFFECT_TYPE_EYEPICKER, 0, 0));
        removeEffect(new Effect(Effect.EFFECT_TYPE_LIPSTICK, 0, 0));
        removeEffect(new Effect(Effect.EFFECT_TYPE_SHIRT, 0, 0));
        ((BannersEffectFragment)((MainActivity)getActivity()).getFragment(MainActivity.BANNERS_FRAGMENT_TAG)).resetIndexes();
        ((CoversEffectFragment)((MainActivity)getActivity()).getFragment(MainActivity.COVERS_FRAGMENT_TAG)).resetIndexes();
        ((GlossEffectFragment)((MainActivity)getActivity()).getFragment(MainActivity.GLOSS_FRAGMENT_TAG)).resetIndexes();
        mCurrentImage = new Image();
        mCurrentImage.setPathToOriginal(defaultBackgroundPath);
    }

    /**
     * Builds the same kind of view as setImage but from the bundled drawable, with no stored
     * position. setImage also calls it when a picture cannot be read.
     */
    public void resetImage()
    {
        getView().findViewById(R.id.main_image).setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        GestureImageView background = new GestureImageView(getActivity());
        background.setId(IMAGE_VIEW_ID);
        background.setMinScale(0.8f);
        background.setMaxScale(4f);
        background.setLayoutParams(params);
        background.setImageResource(DEFAULT_BACKGROUND);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.main_image_layout);
        layout.removeAllViews();
        layout.addView(background);
        enableZoom(null);
    }
}
