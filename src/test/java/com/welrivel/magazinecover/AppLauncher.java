/*
 * Builds whichever activity the manifest names as launcher, lets the main looper run its queued
 * work, then reads the screen: the tab headers with the current one marked, the fragment in
 * content_frame, the number of views in the effect wheel, and the visibility of the overlays and
 * the ad banner. It prints one line for each, and a last one for the activity started over the
 * launcher. It asserts nothing, so it fails only when a view or the started activity is missing.
 */
package com.welrivel.magazinecover;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as a phone does, from the manifest's launcher activity with the
 * app's Application class, and prints what the screen shows. Not a test: the test run leaves it
 * out, and README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws ClassNotFoundException {
        // Dropping the kept helper makes OpenHelperManager create a new DatabaseHelper for this
        // application.
        OpenHelperManager.setHelper(null);
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launcher intent instead of naming an activity, so a
        // change of launcher in the manifest is followed.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work posted during setup, such as starting the activity shown over the
        // launcher.
        ShadowLooper.idleMainLooper();
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        TabWidget widget = tabs.getTabWidget();
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < widget.getTabCount(); i++) {
            // The current tab is wrapped in brackets: with three tabs and the first current, the
            // line reads " [A] B C".
            headers.append(i == tabs.getCurrentTab() ? " [" : " ")
                    .append(((TextView) widget.getChildTabViewAt(i)).getText())
                    .append(i == tabs.getCurrentTab() ? "]" : "");
        }
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Tabs:" + headers);
        System.out.println("Panel in content_frame: " + activity.getFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getSimpleName() + shown(activity, R.id.content_frame));
        // Counts the child views of the effect wheel.
        System.out.println("Effect wheel shows " + ((ViewGroup) activity.findViewById(R.id.effect)).getChildCount() + " items");
        System.out.println("Share overlay:" + shown(activity, R.id.share_fragment));
        System.out.println("Zoom overlay:" + shown(activity, R.id.zoom_fragment));
        System.out.println("Ad banner:" + shown(activity, R.id.banner_layout));
        // Takes the first activity that the launcher started; the call throws if nothing was
        // started.
        System.out.println("Started over it: " + org.robolectric.Shadows.shadowOf(activity)
                .getNextStartedActivity().getComponent().getShortClassName());
    }

    /**
     * The leading space lets the result follow its label directly.
     */
    private static String shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? " shown" : " hidden";
    }
}
