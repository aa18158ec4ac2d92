/*
 * Checks saving and sharing the cover. Saving under a name writes that name plus ".jpg" into the
 * pictures folder and adds one row of Image that holds the chosen effect, gloss, scale and time of
 * creation. Names that are empty or contain a slash are refused with a toast and leave no row or
 * file. Sharing writes temp.jpg and starts a chooser around an ACTION_SEND of that file.
 */
package com.welrivel.magazinecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Image;
import com.welrivel.magazinecover.fragments.CoversEffectFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveShareTest extends AppTestCase {

    @Test
    public void saveWritesTheCoverAndOneRow() throws Exception {
        // Turning wheel 0 to item 3 should store effect 3's full image as cover1.
        turn(0, 3);
        saveAs("My cover_1");
        waitFor(() -> rows().size() == 1);
        Image row = rows().get(0);
        assertEquals("My cover_1", row.getName());
        assertEquals(picture("My cover_1.jpg").getAbsolutePath(), row.getPathToIcon());
        assertTrue(picture("My cover_1.jpg").length() > 0);
        // No photo was loaded, so the original is still default.jpg; gloss 0 and scale 1 are the
        // untouched values.
        assertEquals(picture("default.jpg").getAbsolutePath(), row.getPathToOriginal());
        assertEquals(CoversEffectFragment.mShirts.get(3).getEffectFullImage(), row.getCover1());
        assertEquals(0, row.getGloss());
        assertEquals(1f, row.getScale(), 0f);
        assertTrue(System.currentTimeMillis() - row.getDateCreated() < 60000);

        saveAs("Second");
        // A second name adds a second row rather than replacing the first.
        waitFor(() -> rows().size() == 2);
    }

    @Test
    public void emptyAndIncorrectNamesAreRefused() throws Exception {
        saveAs("");
        assertEquals(activity.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast());
        saveAs("a/b");
        assertEquals(activity.getString(R.string.incorrect_name), ShadowToast.getTextOfLatestToast());
        // The pause and the idle give any save started in the background time to show up before
        // the rows are counted.
        Thread.sleep(200);
        idle();
        assertEquals(0, rows().size());
        // "a/b.jpg" would lie in a subfolder a of the pictures folder.
        assertFalse(picture("a/b.jpg").exists());
    }

    @Test
    public void shareSendsTheCoverAsAJpeg() throws Exception {
        tapTab(4);
        assertTrue(shown(activity, R.id.share_fragment));
        // Each tap on the image toggles the share panel; once it is back, content_frame stays
        // hidden.
        tap(activity.findViewById(R.id.main_image), 0.5f, 0.3f);
        assertFalse(shown(activity, R.id.share_fragment));
        tap(activity.findViewById(R.id.main_image), 0.5f, 0.3f);
        assertTrue(shown(activity, R.id.share_fragment));
        assertFalse(shown(activity, R.id.content_frame));
        activity.findViewById(R.id.share).performClick();
        idle();
        File temp = picture("temp.jpg");
        // Saving is asynchronous, so the test waits for both the saved flag and the saved file.
        waitFor(() -> activity.isImageSaved() && temp.equals(activity.getSavedImage()));
        assertTrue(temp.length() > 0);

        // Clearing the queue leaves the chooser as the next started activity.
        shadowOf(activity).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser under EXTRA_INTENT, as Intent.createChooser
        // places it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));

        turn(0, 2);
        // Any change to the cover after saving clears the flag, so the next share writes it again.
        assertFalse(activity.isImageSaved());
    }
}
