// Stand-in for the Android Image Cropper library's CropImageActivity
// (com.theartofdev.edmodo.cropper), which no registry here serves. It has no crop UI: it lets the
// user pick a picture, cuts the centred rectangle of the fixed aspect ratio (if any), shrinks it
// to the requested size (if any), saves it as a PNG in the cache folder and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks, crops and saves a picture; the result Intent's data is the saved file's Uri.
 */
public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the pick is already under way; its result still arrives here.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri source = data != null ? data.getData() : null;
        Uri output = source != null ? cropAndSave(source) : null;
        if (output == null) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        } else {
            Intent result = new Intent();
            result.setData(output);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Returns the Uri of the saved crop, or null when the picture cannot be read or saved.
     */
    private Uri cropAndSave(Uri source) {
        Intent options = getIntent();
        try {
            Bitmap bitmap = decode(source);
            if (bitmap == null) {
                return null;
            }
            // Without a fixed ratio the whole picture is kept, whereas the library lets the user
            // drag a free crop window.
            if (options.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
                bitmap = cropToRatio(bitmap,
                        options.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1),
                        options.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1));
            }
            // RESIZE_INSIDE is the one size option there is.
            bitmap = resizeInside(bitmap,
                    options.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0),
                    options.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0));
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // This always writes PNG at quality 100, while the library defaults to JPEG at
                // quality 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            return null;
        }
    }

    private Bitmap decode(Uri source) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The largest centred rectangle of ratio x:y.
     */
    private static Bitmap cropToRatio(Bitmap bitmap, int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth;
        int cropHeight;
        if ((long) width * y > (long) height * x) {
            // Wider than the ratio: keep the full height.
            cropHeight = height;
            cropWidth = (int) Math.max(1, Math.round((double) height * x / y));
        } else {
            cropWidth = width;
            cropHeight = (int) Math.max(1, Math.round((double) width * y / x));
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
    }

    /**
     * Shrinks to fit inside maxWidth x maxHeight, keeping the aspect ratio; a limit of 0 leaves
     * that side free. Never enlarges.
     */
    private static Bitmap resizeInside(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double scale = 1.0;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, (double) maxWidth / width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, (double) maxHeight / height);
        }
        if (scale >= 1.0) {
            return bitmap;
        }
        int newWidth = (int) Math.max(1, Math.round(width * scale));
        int newHeight = (int) Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
