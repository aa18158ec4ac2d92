/*
 * Checks the first screen the app shows: five tabs, the covers panel shown in content_frame with a
 * CoverFragment ready, the share and zoom overlays hidden, and SplashScreenActivity started on
 * top.
 */
package com.welrivel.magazinecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabWidget;

import com.welrivel.magazinecover.com.welrivel.magazinecover.activities.SplashScreenActivity;
import com.welrivel.magazinecover.fragments.CoversEffectFragment;

import org.junit.Test;

public class AppStartTest extends AppTestCase {

    @Test
    public void startsOnTheCoversTabUnderTheSplashScreen() {
        assertEquals(5, ((TabWidget) activity.findViewById(android.R.id.tabs)).getTabCount());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof CoversEffectFragment);
        assertTrue(shown(activity, R.id.content_frame));
        assertNotNull(cover());
        assertFalse(shown(activity, R.id.share_fragment));
        assertFalse(shown(activity, R.id.zoom_fragment));
        // MainActivity is the activity that launches; the splash is the first activity it starts
        // over itself.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
