// Stand-in for the Android Image Cropper library's CropImageView (com.theartofdev.edmodo.cropper),
// which no registry here serves. Only the nested types the app uses are kept; there is no view.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Holder of the crop option types and the crop result.
 */
public class CropImageView {

    private CropImageView() {
    }

    /**
     * When to draw guidelines over the crop window.
     */
    public enum Guidelines {
        /**
         * Only ON exists here; the library also has OFF and ON_TOUCH.
         */
        ON
    }

    /**
     * How the requested output size is applied.
     */
    public enum RequestSizeOptions {
        /** Shrink to fit inside the requested size, keeping the aspect ratio; never enlarge. */
        RESIZE_INSIDE
    }

    /**
     * Outcome of the crop screen.
     */
    public static class CropResult {

        private final Uri uri;

        public CropResult(Uri uri) {
            this.uri = uri;
        }

        /**
         * The cropped picture, or null when there is none.
         */
        public Uri getUri() {
            return uri;
        }
    }
}
