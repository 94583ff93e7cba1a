/*
 * Shows the picture being edited over a choosable background, with a contrast slider, zoom and a
 * save step. onCreate sizes the drawing area from the screen, and 100 ms later loadBitmapAsync
 * loads the picture named by the "uriFlag" extra, or a bundled drawable, then rescales it on a
 * worker thread and dismisses a progress dialog. That dismissal runs onProgressDialogDismissed,
 * which wires the contrast slider to redraw from originalBitmap. The confirm paths of the
 * permission dialogs call requestStoragePermissions again, and once all permissions are granted,
 * the crop screen's result becomes the background. Saving renders relativeBackground to a PNG,
 * deletes the source file and opens MyEditsActivity.
 */
package com.caldelia.backgrounderaser.main.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common.base.core.shared.utils.AppUtils;
import app.common.util.DisplayUtils;
import app.ui.handlers.BackgroundItemListener;
import app.ui.adapters.BackgroundAdapter;
import app.ui.touch.RecyclerTouchListener;
import app.eraser.view.ZoomTouchListener;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.caldelia.backgrounderaser.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BackgroundActivity extends AppCompatActivity {

    @BindView(R.id.imageViewMain)
    public ImageView imageViewMain;
    @BindView(R.id.relativeBackground)
    public RelativeLayout relativeBackground;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Background choices handed to BackgroundAdapter, filled in onCreate; position 0 holds 0
     * rather than a drawable id, and position 1 holds the gallery icon.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();
    public BackgroundAdapter adapter;
    @BindView(R.id.seekBarContrast)
    public AppCompatSeekBar seekBarContrast;
    @BindView(R.id.linearSeekBar)
    public LinearLayout linearSeekBar;
    /**
     * Largest size the picture may take: screen width by screen height minus 150 dp, set in
     * onCreate before loading begins and read by the worker thread.
     */
    public int maxImageWidth;
    public int maxImageHeight;
    /**
     * Created anew by each loadBitmapAsync call; its dismissal by the worker thread is the
     * hand-off to onProgressDialogDismissed.
     */
    public Dialog progressDialog;
    /**
     * Unaltered base for every contrast redraw, so repeated slider moves never compound; replaced
     * by the resized copy on the worker thread and recycled in onDestroy.
     */
    public Bitmap originalBitmap;
    /**
     * Reset at the start of each load and set by the worker thread when resizing yields null or
     * throws; onProgressDialogDismissed reads it to choose between closing the screen and setting
     * up the editor.
     */
    public boolean loadFailed = false;
    /**
     * Matched in onActivityResult to re-run the permission request when the user comes back from
     * the system settings screen.
     */
    public int settingsRequestCode = 123;

    public static void checkPermissions(final BackgroundActivity activity) {
        activity.requestStoragePermissions();
    }


    /**
     * If AppUtils reports the permissions as granted, it asks again straight away; otherwise it
     * explains the need, and only the grant button repeats the request. Each cancel() is wrapped
     * so that a failure closing the dialog does not stop the re-request.
     */
    public static void showPermissionDeniedDialog(final BackgroundActivity activity) {
        if (AppUtils.arePermissionsGranted(activity)) {
            activity.requestStoragePermissions();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.need_permissions));
            builder.setMessage(activity.getString(R.string.need));
            builder.setPositiveButton(activity.getString(R.string.grant), (dialog, which) -> {
                try {
                    dialog.cancel();
                } catch (Exception ignored) {
                }
                activity.requestStoragePermissions();
            });
            builder.setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
                try {
                    dialog.cancel();
                } catch (Exception ignored) {
                }
            });
            builder.show();
        }
    }

    /**
     * Used when a permission is permanently denied and the runtime prompt can no longer appear;
     * the positive button hands off to openAppSettings, whose return arrives in onActivityResult
     * under settingsRequestCode.
     */
    public static void showGoToSettingsDialog(final BackgroundActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.need_permissions);
        builder.setMessage(R.string.need);
        builder.setPositiveButton(R.string.go_to_settings, (dialog, which) -> activity.openAppSettings(dialog, which));
        builder.setNegativeButton(R.string.cancels, (dialog, which) -> dialog.cancel());
        builder.show();
    }

    public static void loadBitmapAsync(final BackgroundActivity activity) {
        activity.loadFailed = false;
        activity.progressDialog = new Dialog(activity);
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setContentView(R.layout.dialog_save_image);

        TextView textView = activity.progressDialog.findViewById(R.id.textView);
        textView.setText(activity.getString(R.string.please_wait));
        activity.progressDialog.show();

        // A non-empty "uriFlag" extra is read as a file path; when the extra or the intent is
        // missing, the bundled drawable is used. A null decode or any exception, including
        // OutOfMemoryError, closes the dialog and the activity before any thread starts.
        try {
            if (activity.getIntent() != null) {
                String intentFlag = activity.getIntent().getStringExtra("uriFlag");
                if (!AppUtils.isNullOrEmpty(intentFlag)) {
                    Uri uri = Uri.fromFile(new File(intentFlag));
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                        activity.originalBitmap = bitmap;
                    } catch (Exception ignored) {
                    }
                    if (bitmap == null) {
                        activity.progressDialog.dismiss();
                        AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
                        activity.finish();
                        return;
                    }
                } else {
                    activity.originalBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ironman);
                }
            } else {
                activity.originalBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ironman);
            }
        } catch (OutOfMemoryError | Exception e) {
            activity.progressDialog.dismiss();
            AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
            activity.finish();
            return;
        }

        // Rescale the image to the available area off the UI thread, then close the dialog
        Thread thread = new Thread(() -> {
            try {
                // Resizes when the picture is larger than the area on either side, or smaller on
                // both sides. For example, with a 1080x1800 area, both a 4000x3000 and a 500x600
                // picture are resized, while a 1080x900 picture, matching the width exactly, is
                // kept as is.
                if (activity.originalBitmap.getWidth() > activity.maxImageWidth
                        || activity.originalBitmap.getHeight() > activity.maxImageHeight) {
                    activity.originalBitmap = AppUtils.resizeBitmap(activity.originalBitmap, activity.maxImageWidth, activity.maxImageHeight);
                } else {
                    if (activity.originalBitmap.getWidth() < activity.maxImageWidth
                            && activity.originalBitmap.getHeight() < activity.maxImageHeight) {
                        activity.originalBitmap = AppUtils.resizeBitmap(activity.originalBitmap, activity.maxImageWidth, activity.maxImageHeight);
                    }
                }

                // A null result marks the load as failed instead of throwing, so the dismiss
                // handler closes the screen.
                if (activity.originalBitmap == null) {
                    activity.loadFailed = true;
                }
                Thread.sleep(100);
            } catch (OutOfMemoryError | Exception e) {
                activity.loadFailed = true;
                activity.progressDialog.dismiss();
            }
            // Reached after success and after a caught failure alike, so onProgressDialogDismissed
            // runs in both cases and decides by loadFailed.
            activity.progressDialog.dismiss();
        });
        thread.start();

        activity.progressDialog.setOnDismissListener(dialog -> activity.onProgressDialogDismissed(dialog));
    }

    // Scales the RGB channels by contrastLevel and shifts them by brightnessLevel
    public static Bitmap applyContrast(Bitmap bitmap, float contrastLevel, float brightnessLevel) {
        // A row-major 4x5 matrix: each of R, G and B becomes contrastLevel times the input plus
        // brightnessLevel, and alpha passes through; results are clamped to 0–255. For example,
        // contrast 0.5 turns a red of 200 into 100, and 2.0 turns it into 400, clamped to 255.
        float[] colorTransform = {
                contrastLevel, 0, 0, 0, brightnessLevel,
                0, contrastLevel, 0, 0, brightnessLevel,
                0, 0, contrastLevel, 0, brightnessLevel,
                0, 0, 0, 1, 0};


        ColorMatrix colorMatrix = new ColorMatrix(colorTransform);
        // Draws into a new bitmap of the same size and config and leaves the input untouched, so
        // the caller can keep reusing it as the base.
        Bitmap bmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bmap;
    }

    public void onProgressDialogDismissed(DialogInterface dialog) {
        if (loadFailed) {
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The slider is wired only after a successful load, because its callback reads
        // originalBitmap.
        setupContrastSeekBar();


        // Replaces the zoom listener set in onCreate with a fresh one.
        ZoomTouchListener zoomTouchListener = new ZoomTouchListener();
        zoomTouchListener.zoomEnabled = true;
        imageViewMain.setOnTouchListener(zoomTouchListener);
    }

    /**
     * Opens this app's details page in system settings, building the URI from the package_label
     * string as the scheme and the package name.
     */
    public void openAppSettings(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts(getString(R.string.package_label),
                getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, settingsRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImageView.CropResult result = AppUtils.getCropResult(data);
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = result.getUri();
                if (resultUri != null) {
                    try {
                        // The cropped image becomes the background of relativeBackground, the same
                        // view captured on save; a decode failure is ignored and leaves the
                        // previous background.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        relativeBackground.setBackground(drawable);

                    } catch (OutOfMemoryError | Exception e) {
                    }
                } else {
                    AppUtils.showToast(this, getString(R.string.image_format_not_valid));
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                AppUtils.showToast(this, getString(R.string.image_format_not_valid));
            }

        } else if (requestCode == settingsRequestCode) {
            // Re-runs the request, so granting access in settings leads straight on to the crop
            // screen.
            checkPermissions(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        ButterKnife.bind(this);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        maxImageWidth = dm.widthPixels;
        // Keeps 150 dp of the height back; for example, a 1080x2340 screen at density 3 gives a
        // 1080x1890 area.
        maxImageHeight = height - DisplayUtils.dpToPx(this, 150);

        // Loading starts 100 ms later from the view's message queue, through ShowProgressRunnable.
        relativeBackground.postDelayed(new ShowProgressRunnable(), 100);


        ZoomTouchListener zoomTouchListener = new ZoomTouchListener();
        zoomTouchListener.zoomEnabled = true;
        imageViewMain.setOnTouchListener(zoomTouchListener);

        imageIds = new ArrayList<>();
        imageIds.add(0);
        imageIds.add(R.drawable.ic_gallery);
        imageIds.add(R.drawable.bg1);
        imageIds.add(R.drawable.bg2);
        imageIds.add(R.drawable.bg3);
        imageIds.add(R.drawable.bg4);
        imageIds.add(R.drawable.bg5);
        imageIds.add(R.drawable.bg6);
        imageIds.add(R.drawable.bg7);
        imageIds.add(R.drawable.bg8);
        imageIds.add(R.drawable.bg9);
        imageIds.add(R.drawable.bg10);
        imageIds.add(R.drawable.bg11);
        imageIds.add(R.drawable.bg12);

        // The adapter and its touch handling are set up only when none exists yet; the horizontal
        // list routes item touches to BackgroundItemListener, which is given this activity.
        if (adapter == null) {
            adapter = new BackgroundAdapter(this, imageIds);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.addOnItemTouchListener(
                    new RecyclerTouchListener(this, recyclerView, new BackgroundItemListener(this)));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.imageViewBack, R.id.imageViewBrightness, R.id.imageViewSave, R.id.relativeBackground})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack:
                finish();
                break;
            case R.id.relativeBackground:
            case R.id.imageViewBrightness:
                // Tapping the background area or the brightness icon toggles the slider panel.
                linearSeekBar.setVisibility((linearSeekBar.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                break;

            case R.id.imageViewSave:
                linearSeekBar.setVisibility(View.GONE);
                AppUtils.showLoadingDialog(this, getString(R.string.please_wait));

                // The whole background layout is captured as one bitmap; if the capture returns
                // null, nothing is written.
                Bitmap bm = AppUtils.getBitmapFromView(relativeBackground);
                if (bm != null) {
                    try {
                        String imagePath = getIntent().getStringExtra("uriFlag");

                        // Named by the current time in milliseconds, so each save makes a new PNG.
                        File saveFile = new File(AppUtils.getSaveDirectory(this), System.currentTimeMillis() + ".png");
                        saveFile.createNewFile();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Encoded fully in memory first, then written in one go;
                        // try-with-resources closes the stream even if the write throws. PNG is
                        // lossless, so the quality of 100 has no effect.
                        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        byte[] bitmapData = bos.toByteArray();
                        try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                            fos.write(bitmapData);
                            fos.flush();
                        }
                        // The source file is deleted only once the new image is written; the
                        // bundled picture shown without a source path has none.
                        if (!AppUtils.isNullOrEmpty(imagePath)) {
                            new File(imagePath).delete();
                        }

                        AppUtils.scanSavedFile(saveFile.getAbsolutePath(), BackgroundActivity.this);
                        AppUtils.dismissLoadingDialog();

                        // Opens the list of saved edits, which now includes this file.
                        startActivity(new Intent(this, MyEditsActivity.class));

                    } catch (Exception e) {
                        // Any failure before this point leaves the source file in place, because
                        // the delete comes after the write.
                        AppUtils.dismissLoadingDialog();
                        AppUtils.showToast(this, getString(R.string.something_went_wrong));
                    }
                }
                break;
        }
    }

    /**
     * Progress 0–200 maps to a contrast of 0.0–2.0 with brightness 0, so 100 gives 1.0, the
     * unchanged image. Each change redraws from originalBitmap, and an error, including
     * OutOfMemoryError, leaves the last image shown.
     */
    public final void setupContrastSeekBar() {
        seekBarContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    imageViewMain.setImageBitmap(applyContrast(originalBitmap, (float) progress / 100, 0));
                } catch (Exception | OutOfMemoryError e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The max is set before the progress, so that 100 lands in the middle of 0–200.
        seekBarContrast.setMax(200);
        seekBarContrast.setProgress(100);
    }

    /**
     * Recycles the full-size bitmap to free its pixel memory as soon as the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        imageIds = null;
        adapter = null;
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        originalBitmap = null;
    }

    /**
     * Asks for storage and camera access through Dexter. Full success opens the crop screen, and
     * any denial leads to one of the two dialogs, whose confirm paths end back here.
     */
    public final void requestStoragePermissions() {
        Dexter.withContext(this)
                .withPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                })
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // The crop is locked to 3:4 with guidelines, and the result is scaled
                            // to fit inside 720x1280.
                            AppUtils.createCropBuilder()
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setRequestedSize(720, 1280, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                                    .setAspectRatio(3, 4)
                                    .setFixAspectRatio(true)
                                    .start(BackgroundActivity.this);
                        }

                        // Denials are checked separately from the grant branch. A permanent denial
                        // needs the settings screen, because the runtime prompt will not show
                        // again.
                        if (report.getDeniedPermissionResponses().size() > 0) {
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showGoToSettingsDialog(BackgroundActivity.this);
                            } else {
                                showPermissionDeniedDialog(BackgroundActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing a separate rationale first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener((DexterError error) -> AppUtils.showToast(this, getString(R.string.error_permission))).check();
    }


    /**
     * Posted from onCreate; it drops any exception or OutOfMemoryError that escapes
     * loadBitmapAsync instead of letting it crash the UI thread.
     */
    public class ShowProgressRunnable implements Runnable {
        @Override
        public void run() {
            try {
                loadBitmapAsync(BackgroundActivity.this);
            } catch (Exception | OutOfMemoryError ignored) {
            }
        }
    }

}
