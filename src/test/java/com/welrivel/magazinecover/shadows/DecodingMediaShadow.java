/*
 * Makes MediaStore.Images.Media.getBitmap return the decoded pixels of the file behind the Uri, so
 * image sizes in tests match what was written.
 */
package com.welrivel.magazinecover.shadows;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** Decodes the real image behind the Uri; Robolectric's own getBitmap returns a blank bitmap. */
@Implements(MediaStore.Images.Media.class)
public class DecodingMediaShadow {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        // Try-with-resources closes the stream after decoding; a missing file makes
        // openInputStream throw FileNotFoundException.
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
