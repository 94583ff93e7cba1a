/*
 * Loads the picture whose file path is in the "uriFlag" extra and fits it to the screen on a
 * worker thread behind a wait dialog. Closing that dialog sets up the editor: the background
 * image, pinch zoom and a seek bar wired to SmoothProgressListener. composeSmoothedBitmap softens
 * a mask's edge by blurring its alpha into a shrunk and a grown copy and clipping the picture with
 * both. Saving writes resultBitmap as PNG over the same path and then goes to BackgroundActivity,
 * directly or after the interstitial. The three bitmap fields begin as one shared object, which
 * onDestroy takes care not to recycle twice.
 */
package com.caldelia.backgrounderaser.main.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common.base.core.shared.utils.AppUtils;
import app.common.util.DisplayUtils;
import app.ui.handlers.SmoothProgressListener;
import app.eraser.view.ZoomTouchListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caldelia.backgrounderaser.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SmoothActivity extends AppCompatActivity {

    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;

    @BindView(R.id.imageViewBackground)
    public ImageView imageViewBackground;

    @BindView(R.id.imageViewMain)
    public ImageView imageViewMain;

    @BindView(R.id.relativeMain)
    public RelativeLayout relativeMain;

    @BindView(R.id.seekBar)
    public AppCompatSeekBar seekBar;

    /**
     * After a successful load all three refer to the same bitmap. sourceBitmap is later replaced
     * by resized and scaled copies, backupBitmap refills it when it is null, and resultBitmap is
     * what gets saved. With the drawable fallback only sourceBitmap is set, so the other two stay
     * null until a result arrives.
     */
    public Bitmap backupBitmap, sourceBitmap, resultBitmap;
    /**
     * Target size for resizing the picture and for decoding the background; the width is the full
     * screen width.
     */
    public int viewHeight, viewWidth;
    /**
     * Written on the worker thread and read by setupEditorViews once the wait dialog is dismissed.
     */
    public boolean processingFailed = false;
    public InterstitialAd interstitialAd;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smooth);
        ButterKnife.bind(this);
        AppUtils.fillFrameLayout(this, frameLayout);



        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequest adRequest = AppUtils.createAdRequest();
            interstitialAd.loadAd(adRequest);
            // Closing the ad opens BackgroundActivity with the same "uriFlag" path this screen
            // received.
            interstitialAd.setAdListener(new AdListener() {
                @Override public void onAdClosed() {
                    Intent i = new Intent(SmoothActivity.this, BackgroundActivity.class);
                    i.putExtra("uriFlag", getIntent().getStringExtra("uriFlag"));
                    startActivity(i);
                }
            });
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        viewWidth = displayMetrics.widthPixels;
        // The usable height is the screen height minus 150 converted by DisplayUtils.dpToPx, e.g.
        // 2000 px minus 450 px at 3x density gives 1550.
        viewHeight = height - DisplayUtils.dpToPx(SmoothActivity.this, 150);
        // Processing starts 100 ms later on the main thread through relativeMain's message queue.
        relativeMain.postDelayed(new ProcessingStarter(), 100);
    }

    /**
     * Load failures dismiss the dialog, show a toast and finish before any worker thread starts.
     * Otherwise the resize runs off the main thread, and its dismissal of the dialog triggers
     * setupEditorViews.
     */
    public void showProcessingDialog() {
        processingFailed = false;
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_save_image);
        TextView textViewMsg = dialog.findViewById(R.id.textView);
        textViewMsg.setText(getString(R.string.please_wait));
        dialog.show();

        try {
            if (getIntent() != null) {
                // The extra is treated as a file system path and wrapped with Uri.fromFile, not
                // parsed as a URI string.
                String filePath = getIntent().getStringExtra("uriFlag");
                if (!AppUtils.isNullOrEmpty(filePath)) {
                    Uri fileUri = Uri.fromFile(new File(filePath));
                    Bitmap bitmap = null;
                    try {
                        // Decoding errors are swallowed, and the resulting null takes the failure
                        // branch below.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                    } catch (Exception ignored) {
                    }
                    if (bitmap != null) {
                        sourceBitmap = bitmap;
                        backupBitmap = sourceBitmap;
                        resultBitmap = sourceBitmap;
                    } else {
                        dialog.dismiss();
                        AppUtils.showToast(this, getString(R.string.something_went_wrong));
                        finish();
                        return;
                    }
                } else {
                    // Without a path a bundled drawable is shown instead.
                    sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ironman);
                }
            } else {
                sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ironman);
            }
        } catch (OutOfMemoryError | Exception e) {
            dialog.dismiss();
            AppUtils.showToast(this, getString(R.string.something_went_wrong));
            finish();
            return;
        }

        Thread thread = new Thread(() -> {
            try {
                // The picture is resized when either side is larger than the view, or when both
                // sides are smaller. On a 1080x1550 area, 800x600 is resized, while 1080x1200 is
                // kept because its width is neither larger nor smaller.
                if (sourceBitmap.getWidth() > viewWidth || sourceBitmap.getHeight() > viewHeight ||
                        (sourceBitmap.getWidth() < viewWidth && sourceBitmap.getHeight() < viewHeight)) {
                    sourceBitmap = AppUtils.resizeBitmap(sourceBitmap, viewWidth, viewHeight);
                }
                // A null from resizeBitmap is treated as a failure so that setupEditorViews
                // finishes the activity.
                if (sourceBitmap == null) {
                    processingFailed = true;
                }
                Thread.sleep(100);
            } catch (OutOfMemoryError | Exception e) {
                processingFailed = true;
                dialog.dismiss();
            }
            // Dismissal on every path fires the dismiss listener, which reads processingFailed.
            dialog.dismiss();
        });
        thread.start();

        // Only this dismissal sets up the editor; the early-return paths finish the activity
        // instead.
        dialog.setOnDismissListener(this::setupEditorViews);
    }

    public class ProcessingStarter implements Runnable {
        /**
         * Any exception or OutOfMemoryError from setting up processing is dropped here.
         */
        @Override public void run() {
            try {
                showProcessingDialog();
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    @OnClick({R.id.imageViewSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageViewSave:
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_save_image);

                final LinearLayout linearSaving = dialog.findViewById(R.id.linearSaving);
                final LinearLayout linearSaved = dialog.findViewById(R.id.linearSaved);
                final Button buttonOk = dialog.findViewById(R.id.buttonOk);

                dialog.show();
                // Saving needs both bitmaps; otherwise the dialog closes with a not-saved message.
                if (resultBitmap != null && sourceBitmap != null) {
                    // Scales the result back to sourceBitmap's current size before encoding.
                    Bitmap captureBitmap = Bitmap.createScaledBitmap(resultBitmap,
                            sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
                    if (captureBitmap != null) {
                        try {
                            // Overwrites the file the picture was loaded from. With an empty path
                            // nothing is written and the saving view stays visible.
                            String filePath = getIntent().getStringExtra("uriFlag");
                            if (!AppUtils.isNullOrEmpty(filePath)) {
                                File file = new File(filePath);
                                file.createNewFile();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                // The whole PNG is encoded in memory first and then written in a
                                // single call.
                                captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                byte[] bitmapData = bos.toByteArray();

                                // try-with-resources closes the stream even if the write throws.
                                try (FileOutputStream fos = new FileOutputStream(file)) {
                                    fos.write(bitmapData);
                                    fos.flush();
                                }
                                linearSaved.setVisibility(View.VISIBLE);
                                linearSaving.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            linearSaved.setVisibility(View.VISIBLE);
                            linearSaving.setVisibility(View.GONE);
                            AppUtils.showToast(this, getString(R.string.something_went_wrong));
                        }
                    }
                } else {
                    dialog.dismiss();
                    AppUtils.showToast(this, getString(R.string.message_image_not_saved));
                }
                // OK goes to BackgroundActivity, either directly or through the ad's close
                // listener, and then calls loadAdAndContinue.
                buttonOk.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent intent = new Intent(SmoothActivity.this, BackgroundActivity.class);
                        intent.putExtra("uriFlag", getIntent().getStringExtra("uriFlag"));
                        startActivity(intent);
                    }
                    loadAdAndContinue();
                });
                break;
        }
    }

    /**
     * Requests a new ad only when none is loaded and reattaches the listener that opens
     * BackgroundActivity on close.
     */
    public final void loadAdAndContinue() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequest adRequest = AppUtils.createAdRequest();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override public void onAdClosed() {
                    Intent intent = new Intent(SmoothActivity.this, BackgroundActivity.class);
                    intent.putExtra("uriFlag", getIntent().getStringExtra("uriFlag"));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Runs as the wait dialog's dismiss listener; a failure shows a toast and finishes, otherwise
     * the editor views are wired up.
     */
    public void setupEditorViews(DialogInterface dialogInterface) {
        if (processingFailed) {
            Toast.makeText(SmoothActivity.this,
                    getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The background is decoded to the same viewWidth by viewHeight area used for
            // resizing.
            imageViewBackground.setImageBitmap(AppUtils.decodeScaledResource(this, R.drawable.background1, viewWidth, viewHeight));
            imageViewMain.setImageBitmap(sourceBitmap);
            ZoomTouchListener zoomTouchListener = new ZoomTouchListener();
            zoomTouchListener.touchEnabled = true;
            imageViewMain.setOnTouchListener(zoomTouchListener);
            // The seek bar listener receives this activity so it can drive the smoothing.
            seekBar.setOnSeekBarChangeListener(new SmoothProgressListener(this));
        }
    }

    /**
     * Returns two masks of the input's size. Index 0 is the blurred alpha scaled down by thickness
     * on each side and centred; index 1 is the blurred alpha scaled up by thickness on each side
     * and clipped. The shrunk size must stay positive: a 500-wide mask with thickness 250 gives
     * width 0, and createScaledBitmap throws.
     */
    public Bitmap[] createOutlineMasks(Bitmap mask, int thickness) {
        Bitmap blurredBitmap = Bitmap.createBitmap(
                mask.getWidth(),
                mask.getHeight(),
                mask.getConfig());
        // Only the alpha channel is blurred, so colour plays no part in the masks.
        Bitmap res = mask.extractAlpha();
        Canvas cv = new Canvas();
        cv.setBitmap(blurredBitmap);
        Paint p = new Paint();
        p.setAntiAlias(true);
        // The blur radius equals thickness, so the same value sets both the softness and the
        // shrink or grow distance.
        p.setMaskFilter(new BlurMaskFilter(thickness, BlurMaskFilter.Blur.NORMAL));
        cv.drawBitmap(res, 0, 0, p);

        Bitmap[] bitmaps = new Bitmap[2];
        Bitmap shrunkMask = Bitmap.createBitmap(
                blurredBitmap.getWidth(),
                blurredBitmap.getHeight(),
                blurredBitmap.getConfig());
        Bitmap grownMask = Bitmap.createBitmap(
                blurredBitmap.getWidth(),
                blurredBitmap.getHeight(),
                blurredBitmap.getConfig());

        // For a 500x400 mask with thickness 10, shrunkBlur is 480x380, drawn at offset (10,10) so it
        // stays centred.
        Bitmap shrunkBlur = Bitmap.createScaledBitmap(blurredBitmap,
                blurredBitmap.getWidth() - thickness * 2,
                blurredBitmap.getHeight() - thickness * 2,
                true);
        Canvas shrunkCanvas = new Canvas();
        shrunkCanvas.setBitmap(shrunkMask);
        shrunkCanvas.drawBitmap(shrunkBlur, thickness, thickness, null);
        bitmaps[0] = shrunkMask;
        // With the same numbers, grownBlur is 520x420, drawn at (-10,-10) so the overflow is
        // clipped evenly on every side.
        Bitmap grownBlur = Bitmap.createScaledBitmap(blurredBitmap,
                blurredBitmap.getWidth() + thickness * 2,
                blurredBitmap.getHeight() + thickness * 2,
                true);
        Canvas grownCanvas = new Canvas();
        grownCanvas.setBitmap(grownMask);
        grownCanvas.drawBitmap(grownBlur, -thickness, -thickness, null);
        bitmaps[1] = grownMask;

        return bitmaps;
    }

    /**
     * Clips the picture first to the grown mask and then to the shrunk mask, both with SRC_IN, so
     * the result keeps the picture only where both masks have alpha. Returns null on any exception
     * or out-of-memory error.
     */
    public final Bitmap composeSmoothedBitmap(Bitmap mask, int value) {
        try {
            if (sourceBitmap == null) {
                // Falls back to backupBitmap when sourceBitmap has been cleared.
                sourceBitmap = backupBitmap;
            }
            Bitmap croppedBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                    mask.getConfig());
            // Replaces sourceBitmap with a copy at the mask's size, so later calls scale from this
            // copy.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, mask.getWidth(),
                    mask.getHeight(), false);

            Bitmap[] outlineMasks = createOutlineMasks(mask, value);
            Canvas canvas = new Canvas();
            canvas.setBitmap(croppedBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(outlineMasks[1], 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // SRC_IN keeps the picture's pixels only where the grown mask already has alpha.
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);

            Bitmap withBackgroundBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                    mask.getConfig());
            canvas.setBitmap(withBackgroundBitmap);
            paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(outlineMasks[0], 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The second SRC_IN narrows the first result to the shrunk mask.
            canvas.drawBitmap(croppedBitmap, 0, 0, paint);

            // The masks are no longer needed once drawn, so their memory is released before
            // returning.
            outlineMasks[0].recycle();
            outlineMasks[1].recycle();
            return withBackgroundBitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The one-element array carries the bitmap to showResultImage, which takes the same array. A
     * null from composeSmoothedBitmap is stored as is.
     */
    public void computeSmoothResult(Bitmap[] result, Bitmap image, int blur, Dialog dialog) {
        result[0] = composeSmoothedBitmap(image, blur);
        dialog.dismiss();
    }

    public void showResultImage(Bitmap[] result, DialogInterface dialogInterface) {
        imageViewMain.setImageBitmap(result[0]);
        // resultBitmap now decides what save writes; a null result leads to the not-saved message.
        resultBitmap = result[0];
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The isRecycled checks matter because all three fields can refer to one bitmap, which
        // must be recycled only once.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;
        if (backupBitmap != null && !backupBitmap.isRecycled()) {
            backupBitmap.recycle();
        }
        backupBitmap = null;
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = null;
    }
}
