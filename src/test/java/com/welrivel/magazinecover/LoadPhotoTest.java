/*
 * Checks how a photo from the camera or the gallery becomes the cover's main image. Each test
 * takes a chooser option through the inherited helper choose, then feeds a result back into the
 * activity through Robolectric's activity shadow. It then waits for the photo view that takes
 * main_image's place inside main_image_layout. A content provider under the MediaStore authority
 * answers the framework's call with a file Uri. The cases are the size the photo is scaled to,
 * where a gallery copy goes, backing out, a pick that can't be read, and a pictures folder that
 * can't be made.
 */
package com.welrivel.magazinecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class LoadPhotoTest extends AppTestCase {

    /**
     * The phone's media provider, as far as the framework asks it before a file: Uri goes to the
     * camera: its scan of the file answers with the file.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // Whatever path the call names comes back as a file: Uri under EXTRA_STREAM, whether
            // or not the file exists.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaProvider() {
        // Registered again before each test, so no earlier test's provider stays in place.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** Waits for the photo that the cover shows in place of main_image. */
    private Bitmap shownPhoto() throws InterruptedException {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.main_image_layout);
        // The photo is loaded asynchronously, so the view may exist before its drawable does; the
        // test waits for both.
        waitFor(() -> layout.getChildCount() == 1 && ((ImageView) layout.getChildAt(0)).getDrawable() != null);
        assertTrue(!shown(activity, R.id.main_image));
        // The cast holds only if the loader sets a BitmapDrawable; any other drawable fails here
        // with a ClassCastException.
        return ((BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void cameraPhotoBecomesTheCover() throws Exception {
        ShadowActivity.IntentForResult camera = choose(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(MainActivity.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, camera.requestCode);
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes the image to the Uri the camera intent carries, as a camera app would,
        // before the result comes back.
        writeImage(photo, 1000, 500);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Bitmap shown = shownPhoto();
        // A 1000 by 500 photo is expected at 800 by 400: the longer side becomes 800, a factor of
        // 0.8 on both sides.
        assertEquals(800, shown.getWidth());
        assertEquals(400, shown.getHeight());
        // A camera photo is used where the camera wrote it, with no copy.
        assertEquals(photo.getAbsolutePath(), currentImage().getPathToOriginal());

        // Zoom is on, so a tap on the photo opens the chooser again.
        android.app.Dialog first = ShadowAlertDialog.getLatestAlertDialog();
        // A tap with no drag counts as a click on the zoomable view, so a new dialog must replace
        // the one remembered before the tap.
        tap(((LinearLayout) activity.findViewById(R.id.main_image_layout)).getChildAt(0), 0.5f, 0.5f);
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void galleryPhotoIsCopiedAt800AndBecomesTheCover() throws Exception {
        ShadowActivity.IntentForResult gallery = choose(1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        assertEquals(MainActivity.SELECT_PHOTO, gallery.requestCode);
        File picked = new File(activity.getCacheDir(), "picked.png");
        writeImage(picked, 300, 600);
        // The gallery result carries the picked file's Uri as its data, as a picker's reply would.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Bitmap shown = shownPhoto();
        // Images are scaled up as well as down: 300 by 600 times 800/600 gives 400 by 800.
        assertEquals(400, shown.getWidth());
        assertEquals(800, shown.getHeight());
        File copy = new File(currentImage().getPathToOriginal());
        // The copy's name keeps the picked file's whole name and adds ".jpg", here picked.png.jpg.
        assertEquals(new File(picked.getAbsolutePath()).getName() + ".jpg", copy.getName());
        assertEquals(activity.getString(R.string.app_name), copy.getParentFile().getName());
        // The copy on disk is also scaled, not just the bitmap that is shown.
        assertEquals(800, BitmapFactory.decodeFile(copy.getPath()).getHeight());
    }

    @Test
    public void backingOutLeavesTheCoverAsItWas() throws Exception {
        String original = currentImage().getPathToOriginal();
        ShadowActivity.IntentForResult camera = choose(0);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // With no view to wait for, queued work is run before the checks so that any load would
        // already have happened.
        idle();
        assertTrue(shown(activity, R.id.main_image));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.main_image_layout)).getChildCount());
        assertEquals(original, currentImage().getPathToOriginal());
    }

    @Test
    public void anUnreadablePickLeavesTheDefaultBackground() throws Exception {
        File gone = new File(activity.getCacheDir(), "gone.png");
        // gone.png is never written, so opening it fails.
        shadowOf(activity).receiveResult(choose(1).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.main_image_layout);
        waitFor(() -> layout.getChildCount() == 1);
        // On failure a view still appears, showing the background01 resource, and the current
        // image falls back to default.jpg.
        assertEquals(R.drawable.background01, shadowOf(((ImageView) layout.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(picture("default.jpg").getAbsolutePath(), currentImage().getPathToOriginal());
    }

    @Test
    public void withoutThePicturesFolderTheAppStillStartsLoadsAndShares() throws Exception {
        File folder = picture("default.jpg").getParentFile();
        // Waits until default.jpg has content, so its write has finished before the file is
        // deleted and can't bring it back afterwards.
        waitFor(() -> picture("default.jpg").length() > 0);
        picture("default.jpg").delete();
        // File.delete removes a folder only when it is empty, which is why default.jpg goes first.
        folder.delete();
        // The app's folder becomes a link into a plain file, where no folder can be made.
        File plain = new File(activity.getCacheDir(), "plain");
        assertTrue(plain.createNewFile());
        // The link's target lies under a regular file, so creating the folder through the link
        // fails.
        Files.createSymbolicLink(folder.toPath(), new File(plain, "pictures").toPath());
        // A fresh activity runs start-up against the broken folder; intents started during
        // start-up are then cleared so they can't pass for the chooser's.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(activity).clearNextStartedActivities();

        // With nowhere to put the photo, the camera option starts nothing.
        assertNull(choose(0));
        tapTab(0);
        File picked = new File(activity.getCacheDir(), "picked.png");
        writeImage(picked, 300, 600);
        shadowOf(activity).receiveResult(choose(1).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(400, shownPhoto().getWidth());
        // When no copy can be written, the picked file itself stays the original.
        assertEquals(picked.getAbsolutePath(), currentImage().getPathToOriginal());

        // Clearing the saved image forces the share to write the cover again, into the folder that
        // can't be made.
        activity.setSavedImage(null);
        tapTab(4);
        activity.findViewById(R.id.share).performClick();
        idle();
        shadowOf(activity).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The write fails, so no share intent is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
