/*
 * Drives the effect panels. On each tab, turning the wheel lays the chosen item's drawable on an
 * overlay view and writes the same id into the cover's current Image, while item 0 hides the
 * overlay and writes 0. The tests also check that a tab's list buttons keep a separate wheel
 * position for each list, and that the panel closes, comes back on a tap on the cover and follows
 * the chosen tab.
 */
package com.welrivel.magazinecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Effect;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Image;
import com.welrivel.magazinecover.fragments.BannersEffectFragment;
import com.welrivel.magazinecover.fragments.CoversEffectFragment;
import com.welrivel.magazinecover.fragments.GlossEffectFragment;

import org.junit.Test;

import java.util.List;
import java.util.function.ToIntFunction;

import kankan.wheel.widget.WheelView;

public class EffectsTest extends AppTestCase {

    /**
     * One view id serves every tab, so this finds the wheel of whichever panel is shown.
     */
    private WheelView wheel() {
        return (WheelView) activity.findViewById(R.id.effect);
    }

    /**
     * Opens a list with its button (0 for none), turns the wheel to index and back to the blank
     * item, checking the overlay and the Image's field each time.
     */
    private void pickAndClear(int listButton, List<Effect> list, int index, int overlayId,
            ToIntFunction<Image> field) throws ReflectiveOperationException {
        // 0 keeps the list the tab opens on.
        if (listButton != 0) {
            activity.findViewById(listButton).performClick();
        }
        wheel().setCurrentItem(index);
        ImageView overlay = (ImageView) activity.findViewById(overlayId);
        // The Effect at index gives the drawable id expected both on the overlay and in the Image
        // field.
        int drawable = list.get(index).getEffectFullImage();
        assertTrue(shown(activity, overlayId));
        assertEquals(drawable, shadowOf(overlay.getDrawable()).getCreatedFromResId());
        assertEquals(drawable, field.applyAsInt(currentImage()));
        // A changed overlay marks the cover as not saved.
        assertFalse(activity.isImageSaved());

        // Item 0 is the blank one: it hides the overlay and writes 0.
        wheel().setCurrentItem(0);
        assertFalse(shown(activity, overlayId));
        assertEquals(0, field.applyAsInt(currentImage()));
    }

    @Test
    public void coversTabLaysShirtsAndPants() throws Exception {
        // The covers tab is shown at start, so no tapTab is needed; shirts come first and pants
        // need their button.
        pickAndClear(0, CoversEffectFragment.mShirts, 3, R.id.cover_text, Image::getCover1);
        pickAndClear(R.id.cover_pants_list, CoversEffectFragment.mPants, 25, R.id.cover_frame, Image::getCover2);
    }

    @Test
    public void bannersTabLaysLipsticksEyesAndEyeliners() throws Exception {
        // The banners tab has three lists, opening on lipsticks.
        tapTab(1);
        pickAndClear(0, BannersEffectFragment.mLipsticks, 20, R.id.banner_top, Image::getBanner1);
        pickAndClear(R.id.banner_eye_list, BannersEffectFragment.mEyes, 4, R.id.banner_sticker, Image::getBanner2);
        pickAndClear(R.id.banner_eyeliner_list, BannersEffectFragment.mEyeliners, 19, R.id.banner_text, Image::getBanner3);
    }

    @Test
    public void glossTabLaysJewellery() throws Exception {
        tapTab(3);
        pickAndClear(0, GlossEffectFragment.mJewelery, 6, R.id.gloss, Image::getGloss);
    }

    @Test
    public void listButtonsKeepEachListsPosition() {
        // Shirts go to 7; switching to pants shows pants' own position 0, and switching back to
        // shirts shows 7 again.
        wheel().setCurrentItem(7);
        activity.findViewById(R.id.cover_pants_list).performClick();
        assertEquals(0, wheel().getCurrentItem());
        wheel().setCurrentItem(2);
        activity.findViewById(R.id.cover_shirt_list).performClick();
        assertEquals(7, wheel().getCurrentItem());
        activity.findViewById(R.id.cover_pants_list).performClick();
        assertEquals(2, wheel().getCurrentItem());
        // A second tap on the list already shown keeps the other list's position.
        activity.findViewById(R.id.cover_shirt_list).performClick();
        activity.findViewById(R.id.cover_shirt_list).performClick();
        activity.findViewById(R.id.cover_pants_list).performClick();
        assertEquals(2, wheel().getCurrentItem());

        // Lipsticks are set to 5, eyes to 3 and eyeliners to 1, and each list shows its own value
        // again when it comes back.
        tapTab(1);
        wheel().setCurrentItem(5);
        activity.findViewById(R.id.banner_eye_list).performClick();
        wheel().setCurrentItem(3);
        activity.findViewById(R.id.banner_eyeliner_list).performClick();
        wheel().setCurrentItem(1);
        activity.findViewById(R.id.banner_lipstick_list).performClick();
        assertEquals(5, wheel().getCurrentItem());
        activity.findViewById(R.id.banner_eyeliner_list).performClick();
        assertEquals(1, wheel().getCurrentItem());
        activity.findViewById(R.id.banner_eye_list).performClick();
        assertEquals(3, wheel().getCurrentItem());
    }

    @Test
    public void panelClosesTogglesWithTheCoverAndFollowsTheTabs() {
        // Below the list buttons, where the panel has no view of its own.
        tap(activity.findViewById(R.id.covers_tab), 0.05f, 0.95f);
        // A tap on empty panel space leaves the panel open.
        assertTrue(shown(activity, R.id.content_frame));
        activity.findViewById(R.id.cover_close).performClick();
        assertFalse(shown(activity, R.id.content_frame));
        // A tap on the cover image brings the closed panel back.
        tap(activity.findViewById(R.id.main_image), 0.5f, 0.5f);
        assertTrue(shown(activity, R.id.content_frame));

        // The gloss tab puts its own panel in content_frame.
        tapTab(3);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof GlossEffectFragment);
        TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Only the selected tab, here 3, gets the dark grey rgb(50, 50, 50); the others stay
            // black.
            int color = ((ColorDrawable) tabs.getChildTabViewAt(i).getBackground()).getColor();
            assertEquals(i == 3 ? Color.rgb(50, 50, 50) : Color.BLACK, color);
        }
    }
}
