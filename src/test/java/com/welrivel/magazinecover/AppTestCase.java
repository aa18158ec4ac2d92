package com.welrivel.magazinecover;

import android.app.Activity;
import android.view.View;
import android.widget.TabWidget;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.welrivel.magazinecover.fragments.CoverFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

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

    protected CoverFragment cover() {
        return activity.getCoverFragment();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
