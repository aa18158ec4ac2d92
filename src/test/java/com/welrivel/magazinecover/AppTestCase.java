package com.welrivel.magazinecover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.welrivel.magazinecover.com.welrivel.magazinecover.dao.ImageDao;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Image;
import com.welrivel.magazinecover.fragments.CoverFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;

/** Starts the app as its launcher does and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected MainActivity activity;

    @Before
    public void startApp() {
        // Each test gets its own app folder; the helper of an earlier test points at another one.
        OpenHelperManager.setHelper(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run until the work that the app started in the background shows. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** Taps the header of the tab at index: covers, banners, photo, gloss, share. */
    protected void tapTab(int index) {
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        idle();
    }

    /** Opens the photo tab and picks camera (0) or gallery (1) in its dialog. */
    protected ShadowActivity.IntentForResult choose(int item) {
        tapTab(2);
        assertTrue(shown(activity, R.id.zoom_fragment));
        assertTrue(shown(activity, R.id.banner_layout));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    protected static void writeImage(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    protected File picture(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name)), name);
    }

    /** The share tab's save button, a name typed into its dialog, then OK. */
    protected void saveAs(String name) {
        tapTab(4);
        activity.findViewById(R.id.save).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.image_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the tab at index and turns its wheel to an item. */
    protected void turn(int tab, int index) {
        tapTab(tab);
        ((WheelView) activity.findViewById(R.id.effect)).setCurrentItem(index);
    }

    /** The saved covers' rows. */
    protected List<Image> rows() {
        return new ImageDao(activity).getAll();
    }

    protected CoverFragment cover() {
        return activity.getCoverFragment();
    }

    /** The cover's Image that a save would store. */
    protected Image currentImage() throws ReflectiveOperationException {
        Field field = CoverFragment.class.getDeclaredField("mCurrentImage");
        field.setAccessible(true);
        return (Image) field.get(cover());
    }

    /**
     * A finger down and up on view, at fractions of its width and height, sent to the window as
     * the screen sends it.
     */
    protected void tap(View view, float across, float down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() * down;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
