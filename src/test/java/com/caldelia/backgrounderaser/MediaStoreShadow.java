package com.caldelia.backgrounderaser;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host setting: Robolectric's own MediaStore.Images.Media.getBitmap hands back a blank 100x100
 * bitmap; this one decodes the picture behind the Uri, as the device does. Registered for every
 * test in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class MediaStoreShadow {

    /**
     * Replaces the static method for every caller while the shadow is registered.
     */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            // An undecodable picture gives null instead of a blank bitmap. The stream is closed
            // either way.
            return BitmapFactory.decodeStream(in);
        }
    }
}
