// Stand-in for the Android Image Cropper library's CropImage (com.theartofdev.edmodo.cropper),
// which no registry here serves: builds the intent for CropImageActivity and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry points for the crop screen.
 */
public final class CropImage {

    /** Request code the crop screen is started with. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code of a crop that failed, e.g. a picture that could not be read. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_REQUESTED_WIDTH = "CROP_IMAGE_EXTRA_REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "CROP_IMAGE_EXTRA_REQUESTED_HEIGHT";
    static final String EXTRA_REQUEST_SIZE_OPTIONS = "CROP_IMAGE_EXTRA_REQUEST_SIZE_OPTIONS";
    static final String EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X";
    static final String EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y";
    static final String EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO";

    private CropImage() {
    }

    /**
     * A builder for a crop of a picture the user picks.
     */
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * The result carried back by the crop screen, or null for a null intent. The cropped
     * picture's Uri travels as the intent's data.
     */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // The library reads a parcelled result extra; here only the intent's data Uri is used.
        return new CropImageView.CropResult(data.getData());
    }

    /**
     * Options for the crop screen; they travel to CropImageActivity as intent extras.
     */
    public static final class ActivityBuilder {

        private int requestedWidth;
        private int requestedHeight;
        private CropImageView.RequestSizeOptions requestSizeOptions =
                CropImageView.RequestSizeOptions.RESIZE_INSIDE;
        private int aspectRatioX = 1;
        private int aspectRatioY = 1;
        private boolean fixAspectRatio;

        private ActivityBuilder() {
        }

        /**
         * The stand-in has no crop window, so there are no guidelines to draw.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * Output size limit in pixels; 0 leaves that side unlimited.
         */
        public ActivityBuilder setRequestedSize(int width, int height,
                                                CropImageView.RequestSizeOptions options) {
            this.requestedWidth = width;
            this.requestedHeight = height;
            this.requestSizeOptions = options;
            return this;
        }

        /**
         * The ratio used when the aspect ratio is fixed.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /**
         * Starts CropImageActivity for result with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_REQUESTED_WIDTH, requestedWidth);
            intent.putExtra(EXTRA_REQUESTED_HEIGHT, requestedHeight);
            intent.putExtra(EXTRA_REQUEST_SIZE_OPTIONS, requestSizeOptions.name());
            intent.putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return intent;
        }
    }
}
