/*
 * Tests the album of saved covers end to end. Rows are made either through the UI with saveAs, or
 * directly with ImageDao so that their dates fix the order. AlbumActivity is built from the intent
 * that MainActivity started, and its result is handed back with receiveResult. The tests cover
 * reopening a cover with its photo placement and overlays, deleting rows together with their
 * files, the empty list, and an edit tap that comes before the list is read.
 */
package com.welrivel.magazinecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.welrivel.magazinecover.com.welrivel.magazinecover.activities.AlbumActivity;
import com.welrivel.magazinecover.com.welrivel.magazinecover.dao.ImageDao;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Image;
import com.welrivel.magazinecover.fragments.CoversEffectFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * Each test starts from the MainActivity that AppTestCase.startApp builds, with its own app
 * folder.
 */
public class AlbumTest extends AppTestCase {

    /** Fingers on view at the given x, y pairs; action may carry the index of a second finger. */
    private static void touch(View view, int action, float... xy) {
        // Coordinates come as x, y pairs, so an odd float at the end is dropped: five floats give
        // two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indexes, so the index that an action carries in its
            // pointer-index bits names the same finger.
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta and button state, device, edge flags, source
        // and flags are 0, and both precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static AlbumActivity open(Intent intent) throws InterruptedException {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // The rows are read in the background, so the adapter appears only after that work posts
        // back.
        waitFor(() -> album.getListAdapter() != null);
        return album;
    }

    private static View row(AlbumActivity album, int position) {
        // Builds a fresh row with no view to recycle, so it shows the adapter's state at the
        // moment of the call.
        return album.getListAdapter().getView(position, null, album.getListView());
    }

    private static String name(AlbumActivity album, int position) {
        return ((TextView) row(album, position).findViewById(R.id.album_image_name)).getText().toString();
    }

    @Test
    public void reopensAnOlderCoverWithItsPhotoPlaceAndOverlays() throws Exception {
        File picked = new File(activity.getCacheDir(), "photo.png");
        writeImage(picked, 600, 400);
        // Item 1 of choose is the gallery; the result carries the picked file's Uri as its data,
        // as a gallery returns it.
        shadowOf(activity).receiveResult(choose(1).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.main_image_layout);
        waitFor(() -> layout.getChildCount() == 1);
        GestureImageView photo = (GestureImageView) layout.getChildAt(0);
        // One finger drags from (100, 100) to (140, 125), a move of 40 by 25, which comes back
        // after reopening as myX 40 and myY 25.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 120, 110);
        touch(photo, MotionEvent.ACTION_MOVE, 140, 125);
        touch(photo, MotionEvent.ACTION_UP, 140, 125);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // A second finger lands at (140, 100), 40 pixels from the first; its index 1 is shifted
        // into the action's pointer-index bits.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        // Spreading the second finger to 180 doubles the gap from 40 to 80, which gives the scale
        // of 2 checked later.
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 180, 100);
        touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 180, 100);
        touch(photo, MotionEvent.ACTION_UP, 100, 100);
        // Kept to check that reopening points back at the same photo file.
        String original = currentImage().getPathToOriginal();

        // Shirt 3 on the covers tab is the overlay that the older save keeps.
        turn(0, 3);
        saveAs("older");
        waitFor(() -> rows().size() == 1);
        // Dates are epoch milliseconds; the pause keeps the two saves from sharing one, so
        // compareTo can order them.
        Thread.sleep(5);
        // The newer save clears the shirt and lays item 2 of the banners tab's first wheel
        // instead.
        turn(0, 0);
        turn(1, 2);
        saveAs("newer");
        waitFor(() -> rows().size() == 2);

        tapTab(4);
        activity.findViewById(R.id.album).performClick();
        // The album is started for a result; the test builds it from that recorded intent and
        // passes its result back by hand.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.SELECT_FROM_ALBUM, started.requestCode);
        AlbumActivity album = open(started.intent);
        assertEquals(2, album.getListAdapter().getCount());
        assertEquals("newer", name(album, 0));
        assertEquals("older", name(album, 1));
        // Position 1 is the older cover; tapping it finishes the album with that row as the
        // result.
        album.getListView().performItemClick(null, 1, 1);
        assertTrue(album.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        // Waits until the reopened photo's scale is no longer 1, which shows its saved placement
        // has been applied.
        waitFor(() -> layout.getChildCount() == 1 && ((GestureImageView) layout.getChildAt(0)).myScale != 1f);
        GestureImageView reopened = (GestureImageView) layout.getChildAt(0);
        assertEquals(40f, reopened.myX, 0f);
        assertEquals(25f, reopened.myY, 0f);
        assertEquals(2f, reopened.myScale, 0f);
        assertEquals(original, currentImage().getPathToOriginal());
        assertEquals(CoversEffectFragment.mShirts.get(3).getEffectFullImage(), currentImage().getCover1());
        assertEquals(CoversEffectFragment.mShirts.get(3).getEffectFullImage(),
                shadowOf(((ImageView) activity.findViewById(R.id.cover_text)).getDrawable()).getCreatedFromResId());
        // Reopening replaces the overlays rather than merging them: the newer save's banner is
        // gone because the older row holds 0.
        assertEquals(0, currentImage().getBanner1());
        assertTrue(activity.isImageSaved());
        assertEquals(new File(original), activity.getSavedImage());
    }

    /**
     * Stores a row straight through ImageDao, skipping the UI, with its icon written into the
     * app's pictures folder; the date alone decides where the row sorts.
     */
    private Image saved(String icon, File original, long date) throws Exception {
        Image image = new Image();
        image.setName(icon);
        image.setPathToIcon(picture(icon).getAbsolutePath());
        image.setPathToOriginal(original.getAbsolutePath());
        image.setDateCreated(date);
        writeImage(picture(icon), 64, 80);
        new ImageDao(activity).create(image);
        return image;
    }

    /**
     * Taps a row's delete button and then the given button of the confirm dialog; idle runs the
     * work the click posts.
     */
    private void delete(AlbumActivity album, int position, int button) {
        row(album, position).findViewById(R.id.delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void deletesRowIconAndAnUnsharedOriginal() throws Exception {
        // Rows a and b share one original and c owns its own, so deletion can be checked against
        // sharing.
        File shared = picture("shared.jpg");
        File own = picture("own.jpg");
        writeImage(shared, 10, 10);
        writeImage(own, 10, 10);
        // Dates 3, 2 and 1 put a, b and c at positions 0, 1 and 2.
        saved("a.jpg", shared, 3);
        saved("b.jpg", shared, 2);
        saved("c.jpg", own, 1);
        AlbumActivity album = open(new Intent());

        RoboMenu menu = new RoboMenu(album);
        album.onCreateOptionsMenu(menu);
        MenuItem edit = menu.findItem(R.id.menu_edit);
        // Delete buttons stay hidden until edit mode is turned on from the menu.
        assertEquals(View.GONE, row(album, 0).findViewById(R.id.delete_button).getVisibility());
        album.onOptionsItemSelected(edit);
        assertEquals(View.VISIBLE, row(album, 0).findViewById(R.id.delete_button).getVisibility());
        assertEquals(R.drawable.action_bar_done, shadowOf(edit.getIcon()).getCreatedFromResId());

        // Cancelling the dialog removes nothing.
        delete(album, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, rows().size());
        delete(album, 0, AlertDialog.BUTTON_POSITIVE);
        // Files are removed in the background, so the test waits on the icon first.
        waitFor(() -> !picture("a.jpg").exists());
        assertEquals(2, rows().size());
        assertEquals(2, album.getListAdapter().getCount());
        // The pause gives any deletion of the shared original time to happen before the check,
        // since b still uses that file.
        Thread.sleep(50);
        assertTrue(shared.exists());

        // With a gone, position 1 is c, whose original no other row uses, so both its files go.
        delete(album, 1, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !own.exists());
        assertFalse(picture("c.jpg").exists());
        // The row shows the name without its .jpg ending.
        assertEquals("b", name(album, 0));
        assertEquals(1, rows().size());

        // A second tap on the same item leaves edit mode and turns the icon back.
        album.onOptionsItemSelected(edit);
        assertEquals(R.drawable.action_bar_edit, shadowOf(edit.getIcon()).getCreatedFromResId());
    }

    @Test
    public void anEmptyAlbumShowsItsEmptyView() throws Exception {
        AlbumActivity album = open(new Intent());
        assertEquals(0, album.getListAdapter().getCount());
        // With no rows, the list's empty view shows and the progress view is hidden.
        assertTrue(shown(album, android.R.id.empty));
        assertFalse(shown(album, R.id.list_progress));
        // The home button closes the album.
        album.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(album.isFinishing());
    }

    @Test
    public void editBeforeTheListIsReadDoesNothing() throws Exception {
        saved("a.jpg", picture("default.jpg"), 1);
        // The latch blocks AsyncTask's serial executor, so the album's read waits behind it and
        // edit is tapped while the adapter is still null.
        CountDownLatch reading = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                reading.await();
            } catch (InterruptedException ignored) {
            }
        });
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        album.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        reading.countDown();
        waitFor(() -> album.getListAdapter() != null);
        // The early tap leaves edit mode off once the rows do arrive.
        assertEquals(View.GONE, row(album, 0).findViewById(R.id.delete_button).getVisibility());
    }
}
