package app.common.base.core.shared.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.caldelia.backgrounderaser.BackgroundApplication;
import com.caldelia.backgrounderaser.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

/**
 * Shared helpers for ads, analytics, permissions, cropping, dialogs, sharing and bitmaps.
 */
public class AppUtils {

    /**
     * The loading dialog currently shown, or null.
     */
    public static Dialog loadingDialog;

    /**
     * Each call builds a new request with no extras; fillWithAd asks for one per ad view.
     */
    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Puts a loaded banner ad into the frame.
     */
    public static void fillFrameLayout(Activity activity, FrameLayout frameLayout) {
        fillWithAd(activity, frameLayout, AdSize.BANNER);
    }

    /**
     * Puts a loaded medium-rectangle ad into the frame.
     */
    public static void fillUnifiedFrameLayout(Activity activity, FrameLayout frameLayout) {
        fillWithAd(activity, frameLayout, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * Clears the frame first, so calling this again replaces the previous ad rather than stacking
     * a second one. The ad view is attached before loadAd is called.
     */
    private static void fillWithAd(Activity activity, FrameLayout frameLayout, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(activity.getString(R.string.admob_interstitial_id));
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadAd(createAdRequest());
    }

    /**
     * Logs a screen-view analytics event for the named screen.
     */
    public static void logScreen(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, name);
        // Needs BackgroundApplication.analytics to be set before the first call.
        BackgroundApplication.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * True when storage read/write and camera permissions are all granted.
     */
    public static boolean arePermissionsGranted(Context context) {
        // Any one of the three missing gives false; the checks stop at the first one not granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static CropImage.ActivityBuilder createCropBuilder() {
        return CropImage.activity();
    }

    public static CropImageView.CropResult getCropResult(Intent data) {
        return CropImage.getActivityResult(data);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable wait dialog with the text, replacing any one already shown.
     */
    public static void showLoadingDialog(Activity activity, String text) {
        // The old dialog is dismissed before the field is overwritten, so it cannot stay on screen
        // with nothing left to close it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new Dialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        // The layout must contain a TextView with id textView, or the next line throws.
        loadingDialog.setContentView(R.layout.dialog_save_image);
        ((TextView) loadingDialog.findViewById(R.id.textView)).setText(text);
        loadingDialog.show();
    }

    /**
     * Dismisses the wait dialog; from a worker thread the dismissal is posted to the main thread.
     */
    public static void dismissLoadingDialog() {
        // Off the main thread the whole method is re-posted, so the static field is only read and
        // cleared on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(AppUtils::dismissLoadingDialog);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Opens a chooser to share the PNG file with the text; throws when no app can handle it.
     */
    public static void shareImage(Activity activity, String text, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths, or getUriForFile throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
        // Lets the app picked in the chooser read the content Uri without holding a storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, text));
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Path of the saved-edits folder: the app's name under the public pictures folder.
     */
    public static String getSaveDirectory(Context context) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only builds the path; the folder is not created here.
        return new File(pictures, context.getString(R.string.app_name)).getAbsolutePath();
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, to fit within maxWidth x maxHeight.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Example: a 4000x3000 bitmap fitted into 1080x1920 takes min(0.27, 0.64) = 0.27 and
        // becomes 1080x810. A smaller bitmap is enlarged the same way.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Rounding a very thin side can give 0, which createScaledBitmap rejects.
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap decodeResource(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * The drawable's bitmap scaled to exactly width x height.
     */
    public static Bitmap decodeScaledResource(Context context, int id, int width, int height) {
        // The aspect ratio is not kept; the decoded bitmap is stretched to the given size.
        return Bitmap.createScaledBitmap(decodeResource(context, id), width, height, true);
    }

    /**
     * Draws the view into a new bitmap of its size.
     */
    public static Bitmap getBitmapFromView(View view) {
        // The view must be laid out first, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Hands the saved file to the media scanner.
     */
    public static void scanSavedFile(String path, Context context) {
        // Null MIME types let the scanner infer the type from the file extension, and no callback
        // is wanted.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
