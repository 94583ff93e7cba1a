/*
 * Runs the background eraser screen. onCreate wires the tool buttons and seek bars, measures the
 * image area and posts InitRunnable, which sets a background and calls prepareImage. prepareImage
 * loads and rescales the picture behind a wait dialog, and that dialog's dismiss listener either
 * finishes the activity or calls showEditor, which stacks a green-tinted overlay and the
 * EraserImageView inside relativeMain. Tool clicks in onClick switch the eraser view's mode and,
 * through selectTool, change which control rows are visible and highlighted. Undo and redo step
 * the eraser view's historyIndex over its paths, and Done runs SaveImageTask, which writes a PNG
 * and opens SmoothActivity either directly or after an interstitial ad.
 */
package com.caldelia.backgrounderaser.main.activities;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.InterstitialAd;

import com.caldelia.backgrounderaser.R;

import app.eraser.view.EraserImageView;
import app.eraser.view.LoupeView;
import app.eraser.view.ZoomTouchListener;
import app.ui.handlers.EraserRadiusListener;
import app.ui.handlers.EraserThresholdListener;
import app.ui.handlers.OpenSmoothTask;

import app.common.base.core.shared.utils.AppUtils;
import app.common.util.DisplayUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class EraserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances. InitRunnable and the background switch in onClick
     * replace it with a full-size decode of the chosen drawable, while imageViewBackground shows a
     * copy scaled to the image area. onDestroy recycles it and sets it to null.
     */
    public static Bitmap backgroundBitmap;
    /**
     * Set by showEditor to a shader that repeats a copy of the loaded picture, scaled to viewWidth
     * x viewHeight, in both directions.
     */
    public static BitmapShader maskShader;
    public ImageView imageViewAuto, imageViewEraser, imageViewZoom, imageViewRepair, imageViewLasso;
    public ImageView imageViewBackground;
    public ImageView overlayView;
    public LinearLayout linearSeekOffset, linearLassoCut, linearSeekSizeOffsetThreshold, linearSeekSize;
    public TextView textViewCutInside, textViewCutOutSide;
    public TextView textViewAuto, textViewEraser, textViewZoom, textViewRepair, textViewLasso;
    public RelativeLayout relativeMain;
    public RelativeLayout relativeControls;
    public AppCompatSeekBar seekBarOffset, seekBarThreshold;
    public LinearLayout linearSeekThreshold;
    public EraserImageView eraserView;
    /**
     * Holds the last result of eraserView.getFinalBitmap(). SaveImageTask writes it on its
     * background thread, and onDestroy recycles it.
     */
    public Bitmap finalBitmap = null;
    /**
     * Selects the branch of the background switch in onClick. It runs from 1 to 5 and then wraps
     * back to 1.
     */
    public int backgroundIndex = 1;
    /**
     * Size of the image area in pixels, computed once in onCreate. prepareImage, the backgrounds
     * and the mask shader are all fitted to it.
     */
    public int viewWidth, viewHeight;
    public String saveDirectory;
    public InterstitialAd interstitialAd;
    /**
     * The picture being edited. prepareImage fills it from the intent URI or from the bundled
     * drawable and may replace it with a resized copy; showEditor hands it to eraserView and then
     * recycles it.
     */
    public Bitmap originalBitmap = null;
    /**
     * Set in onCreate to an android.resource URI for the bundled drawable. prepareImage replaces
     * it with the parsed "uriFlag" extra when that extra is accepted.
     */
    public Uri defaultImageUri;
    /**
     * Written by prepareImage's worker thread and read by the dialog's dismiss listener to choose
     * between finishing and showEditor. prepareImage clears it first, so an earlier failure does
     * not carry over into a reset.
     */
    public boolean loadFailed = false;

    /**
     * Loads the image to edit while a modal wait dialog is shown. The URI comes from the "uriFlag"
     * extra. With no intent, or when AppUtils.isNullOrEmpty accepts the extra, the bundled ironman
     * drawable is used instead. A URI that yields no bitmap ends the activity at once.
     */
    public static void prepareImage(final EraserActivity activity) {
        activity.loadFailed = false;
        // The wait dialog cannot be cancelled, so the user stays blocked until the worker
        // dismisses it. Its dismiss listener is where the flow continues.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_save_image);
        TextView textView = dialog.findViewById(R.id.textView);
        textView.setText(activity.getString(R.string.please_wait));
        dialog.show();
        try {
            Bitmap temp = null;
            if (activity.getIntent() != null) {
                String uriFlag = activity.getIntent().getStringExtra("uriFlag");

                if (!AppUtils.isNullOrEmpty(uriFlag)) {
                    activity.defaultImageUri = Uri.parse(uriFlag);

                    // Any exception from getBitmap is dropped here. It shows up instead as a null
                    // temp, which the check below turns into a toast and finish.
                    try {
                        temp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), activity.defaultImageUri);
                    } catch (Exception e) {
                    }

                    if (temp == null) {
                        dialog.dismiss();
                        AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
                        activity.finish();
                        return;
                    }
                } else {
                    temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ironman);
                }
            } else {
                temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ironman);
            }
            // Decoding runs on the calling thread; only the resize runs on the worker. The catch
            // below also takes OutOfMemoryError, so a picture too large to decode ends the
            // activity with a toast instead of crashing it.
            activity.originalBitmap = temp;

        } catch (OutOfMemoryError | Exception xe) {
            dialog.dismiss();
            AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
            activity.finish();
            return;
        }

        // The worker resizes the picture and pauses 100 ms, then dismisses the dialog, which hands
        // control to the listener set below on the dialog's thread.
        new Thread(() -> {
            try {

                // The image is rescaled when either side is larger than the view area, or when
                // both sides are smaller than it. For a 1080x1770 area, a 2000x1000 or a 500x400
                // image goes through AppUtils.resizeBitmap, but a 1080x900 image keeps its size
                // because its width is neither larger nor smaller.
                if (activity.originalBitmap.getWidth() > activity.viewWidth
                        || activity.originalBitmap.getHeight() > activity.viewHeight
                        || (activity.originalBitmap.getWidth() < activity.viewWidth
                        && activity.originalBitmap.getHeight() < activity.viewHeight)) {
                    activity.originalBitmap = AppUtils.resizeBitmap(activity.originalBitmap, activity.viewWidth, activity.viewHeight);

                }

                // A null returned by AppUtils.resizeBitmap counts as a failed load, just like a
                // thrown error.
                if (activity.originalBitmap == null) {
                    activity.loadFailed = true;
                }
                Thread.sleep(100);
            } catch (OutOfMemoryError | Exception e) {
                activity.loadFailed = true;
                dialog.dismiss();
            }

            // Dismissal happens on success and on failure alike, so the listener sees the final
            // value of loadFailed in both cases.
            dialog.dismiss();
        }).start();

        // Failure shows a toast and finishes the activity. Success builds the editor from
        // originalBitmap.
        dialog.setOnDismissListener(dialog1 -> {

            if (activity.loadFailed) {
                Toast.makeText(activity, activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {

                activity.showEditor();
            }

        });

    }

    /**
     * Builds the editing surface. It needs prepareImage to have filled originalBitmap, and needs
     * eraserView and overlayView to exist, either from onCreate or from a reset. eraserView
     * receives the bitmap, and the mask and overlay are drawn from it, before originalBitmap is
     * recycled at the end.
     */
    public final void showEditor() {

        // setting up imageviews and layout
        eraserView.setImageBitmap(originalBitmap);
        // The mask is a copy with the same size and config as the picture: it is cleared to
        // transparent, then the picture is drawn onto it at the origin.
        Bitmap mask = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        Canvas c = new Canvas(mask);
        c.drawColor(Color.TRANSPARENT);
        c.drawBitmap(originalBitmap, 0, 0, null);
        // The copy is scaled to the image area before it is wrapped. REPEAT in both directions
        // tiles it if the shader is sampled outside those bounds.
        maskShader = new BitmapShader(AppUtils.resizeBitmap(mask, viewWidth, viewHeight), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // The overlay is the picture with a translucent green layer over it. drawPaint fills the
        // whole canvas, so every pixel gets green at alpha 80 out of 255.
        Bitmap shadedBackground = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(shadedBackground);
        Paint shadePaint = new Paint();
        shadePaint.setColor(Color.GREEN);
        shadePaint.setAlpha(80);
        canvas.drawBitmap(originalBitmap, 0, 0, null);
        canvas.drawPaint(shadePaint);

        overlayView.setImageBitmap(shadedBackground);
        // The editor opens in zoom mode with drawing touches turned off on the eraser view.
        eraserView.setTouchEnabled(false);
        eraserView.setMode(eraserView.modeZoom);
        eraserView.invalidate();

        RelativeLayout parentView = findViewById(R.id.relativeMainParent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        // A new LoupeView is added to the parent each time the editor is built, and it is handed
        // to the eraser view. A reset removes the old eraser view's LoupeView first.
        LoupeView shaderView = new LoupeView(EraserActivity.this);
        // It fills the parent, so the loupe can draw anywhere over the image area.
        shaderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        parentView.addView(shaderView);
        eraserView.setShaderView(shaderView);


        // Emptying relativeMain and setting its scale back to 1 before adding the views keeps a
        // reset from stacking views or keeping the old zoom. overlayView is added first, so
        // eraserView draws above it.
        relativeMain.removeAllViews();
        relativeMain.setScaleX(1.0F);
        relativeMain.setScaleY(1.0F);
        relativeMain.addView(overlayView);
        relativeMain.addView(eraserView);
        // Re-applies the parent's own layout params, which asks the parent to lay itself out again
        // with the new loupe view.
        parentView.setLayoutParams(params);
        eraserView.invalidate();

        overlayView.setVisibility(View.VISIBLE);
        eraserView.setUndoRedoListener(new EraserUndoListener());
        originalBitmap.recycle();

        eraserView.setActionListener(new EraserImageView.ActionListener() {

            @Override
            public void onActionComplete(int mode) {
                EraserActivity.this.runOnUiThread(() -> {
                });
            }

            @Override
            public void onAction(int action) {

                // hide the controls while touching, show them again afterwards
                if (action == MotionEvent.ACTION_DOWN) {
                    getControlsLayout(EraserActivity.this).setVisibility(View.GONE);
                }

                if (action == MotionEvent.ACTION_UP) {
                    getControlsLayout(EraserActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Static accessor that the action listener in showEditor uses to reach relativeControls.
     */
    public static RelativeLayout getControlsLayout(EraserActivity activity) {
        return activity.relativeControls;
    }

    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask {
        public final EraserActivity activity = EraserActivity.this;

        @SuppressLint("WrongThread")
        @Override
        public Object doInBackground(Object[] objects) {
            String result = null;
            try {

                // The result is also kept in finalBitmap so that onDestroy can recycle it later.
                finalBitmap = eraserView.getFinalBitmap();

                if (finalBitmap != null) {
                    // The name comes from System.currentTimeMillis() plus ".png", so saves made in
                    // different milliseconds get different files in saveDirectory.
                    File file = new File(saveDirectory, System.currentTimeMillis() + ".png");
                    file.createNewFile();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The picture is compressed into memory first and then written in one call.
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(bitmapdata);
                        fos.flush();
                    }
                    // The path becomes the result only after the write and flush succeed. Any
                    // exception or OutOfMemoryError above leaves it null, which onPostExecute
                    // reports with a toast.
                    result = file.getAbsolutePath();
                }
            } catch (Exception xe) {
            } catch (OutOfMemoryError e) {
            }

            return result;
        }

        @Override
        public void onPostExecute(Object o) {
            // doInBackground returns either a String path or null, so this cast cannot fail.
            String result = (String) o;
            super.onPostExecute(result);
            AppUtils.dismissLoadingDialog();

            if (result != null && !result.isEmpty()) {
                // When interstitialAd.isLoaded() is true, the next screen is opened through
                // OpenSmoothTask with the saved path. Otherwise SmoothActivity is started
                // directly, and interstitialAd.loadAd is called with AppUtils.createAdRequest().
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new OpenSmoothTask(this, result));

                } else {
                    //open smoothactivity
                    Intent intent = new Intent(EraserActivity.this, SmoothActivity.class);
                    intent.putExtra("uriFlag", result);
                    startActivity(intent);

                    // On this branch a fresh ad is requested when none is loaded, so a later save
                    // may show one.
                    if (interstitialAd != null && !interstitialAd.isLoaded()) {
                        interstitialAd.loadAd(AppUtils.createAdRequest());
                    }

                }
            } else {
                AppUtils.showToast(EraserActivity.this, getString(R.string.message_image_not_saved));
            }

        }

        @Override
        public void onPreExecute() {
            // This loading dialog is dismissed in onPostExecute, whatever the result.
            AppUtils.showLoadingDialog(EraserActivity.this, getString(R.string.please_wait));
            super.onPreExecute();
        }
    }

    /**
     * Posted with a 100 ms delay from onCreate and again after a reset. It shows a copy of
     * background1 scaled to the image area, keeps a full decode in backgroundBitmap and then
     * starts prepareImage. An OutOfMemoryError or exception at any of these steps shows a toast
     * and finishes the activity.
     */
    public class InitRunnable implements Runnable {
        @Override
        public void run() {

            try {
                imageViewBackground.setImageBitmap(AppUtils.decodeScaledResource(EraserActivity.this, R.drawable.background1, viewWidth, viewHeight));
                backgroundBitmap = AppUtils.decodeResource(EraserActivity.this, R.drawable.background1);
                prepareImage(EraserActivity.this);
            } catch (OutOfMemoryError | Exception e) {
                AppUtils.showToast(EraserActivity.this, getString(R.string.something_went_wrong));
                finish();
            }
        }
    }


    /**
     * Maps seek bar progress to a signed offset by subtracting 100, and selectTool maps back by
     * adding 100. For example, progress 130 gives offset 30, and an offset of -20 is shown as
     * progress 80. Changes that arrive before eraserView exists are ignored.
     */
    public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            if (eraserView != null) {
                eraserView.setOffset(progress - 100);
                eraserView.invalidate();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    // undo/redo state listener for the eraser view
    class EraserUndoListener implements EraserImageView.UndoRedoListener {
        @Override
        public void enableRedo(boolean enabled, int count) {

        }

        @Override
        public void enableUndo(boolean enabled, int count) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        // The interstitial is created and starts loading here, so it may be ready by the time
        // SaveImageTask finishes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(AppUtils.createAdRequest());
        }

        AppUtils.logScreen("Eraser");

        // SaveImageTask writes into this directory; it is created further down with mkdirs if it
        // does not exist.
        saveDirectory = AppUtils.getSaveDirectory(EraserActivity.this);

        defaultImageUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + getPackageName() + "/drawable/ironman");
        // The eraser and overlay views are built in code, not taken from the layout. They join
        // relativeMain only in showEditor, and a reset replaces both.
        eraserView = new EraserImageView(this);
        overlayView = new ImageView(this);
        linearLassoCut = findViewById(R.id.linearLassoCut);
        linearSeekThreshold = findViewById(R.id.linearSeekThreshold);
        linearSeekOffset = findViewById(R.id.linearSeekOffset);
        linearSeekSize = findViewById(R.id.linearSeekSize);
        LinearLayout linearReset = findViewById(R.id.linearReset);
        LinearLayout linearUndo = findViewById(R.id.linearUndo);
        LinearLayout linearRedo = findViewById(R.id.linearRedo);
        LinearLayout linearChangeBackground = findViewById(R.id.linearChangeBackground);
        LinearLayout linearDone = findViewById(R.id.linearDone);
        LinearLayout linearAuto = findViewById(R.id.linearAuto);
        LinearLayout linearEraser = findViewById(R.id.linearEraser);
        LinearLayout linearZoom = findViewById(R.id.linearZoom);
        LinearLayout linearRepair = findViewById(R.id.linearRepair);
        LinearLayout linearLasso = findViewById(R.id.linearLasso);
        linearSeekSizeOffsetThreshold = findViewById(R.id.linearSeekSizeOffsetThreshold);

        //image views
        imageViewBackground = findViewById(R.id.imageViewBackground);
        imageViewAuto = findViewById(R.id.imageViewAuto);
        imageViewEraser = findViewById(R.id.imageViewEraser);
        imageViewZoom = findViewById(R.id.imageViewZoom);
        imageViewRepair = findViewById(R.id.imageViewRepair);
        imageViewLasso = findViewById(R.id.imageViewLasso);

        //text views
        textViewCutOutSide = findViewById(R.id.textViewCutOutSide);
        textViewCutInside = findViewById(R.id.textViewCutInside);
        textViewAuto = findViewById(R.id.textViewAuto);
        textViewEraser = findViewById(R.id.textViewEraser);
        textViewZoom = findViewById(R.id.textViewZoom);
        textViewRepair = findViewById(R.id.textViewRepair);
        textViewLasso = findViewById(R.id.textViewLasso);

        relativeMain = findViewById(R.id.relativeMain);
        relativeControls = findViewById(R.id.relativeControls);
        // Only the size bar stays local. Its listener and the threshold listener are given the
        // activity itself.
        final AppCompatSeekBar seekBarSize = findViewById(R.id.seekBarSize);
        seekBarOffset = findViewById(R.id.seekBarOffset);
        seekBarThreshold = findViewById(R.id.seekBarThreshold);

        // button click listeners
        linearAuto.setOnClickListener(EraserActivity.this);
        linearChangeBackground.setOnClickListener(EraserActivity.this);
        linearDone.setOnClickListener(EraserActivity.this);
        linearEraser.setOnClickListener(EraserActivity.this);
        linearLasso.setOnClickListener(EraserActivity.this);
        linearRedo.setOnClickListener(EraserActivity.this);
        linearRepair.setOnClickListener(EraserActivity.this);
        linearReset.setOnClickListener(EraserActivity.this);
        linearUndo.setOnClickListener(EraserActivity.this);
        linearZoom.setOnClickListener(EraserActivity.this);
        textViewCutInside.setOnClickListener(EraserActivity.this);
        textViewCutOutSide.setOnClickListener(EraserActivity.this);

        OffsetSeekListener offsetSeekListener = new OffsetSeekListener();
        seekBarOffset.setOnSeekBarChangeListener(offsetSeekListener);
        seekBarSize.setOnSeekBarChangeListener(new EraserRadiusListener(EraserActivity.this));
        seekBarThreshold.setOnSeekBarChangeListener(new EraserThresholdListener(EraserActivity.this));

        //set height width info
        DisplayMetrics metrics = new DisplayMetrics();
        // The display metrics give the full screen width and height in pixels, which become the
        // image area below.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        viewWidth = metrics.widthPixels;

        // The image area is the screen height less DisplayUtils.dpToPx(this, 150), with the full
        // screen width. Both prepareImage and the backgrounds are fitted to this area.
        viewHeight = height - DisplayUtils.dpToPx(EraserActivity.this, 150);

        backgroundIndex = 1;

        File directory = new File(saveDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Posting to relativeMain defers the loading until after onCreate returns, and
        // InitRunnable then runs on the UI thread.
        relativeMain.postDelayed(new InitRunnable(), 100);


    }

    /**
     * Each bitmap is recycled only when it is set and not yet recycled, and then the field is
     * cleared. backgroundBitmap is static, so clearing it also drops the reference kept by the
     * class.
     */
    @Override
    public void onDestroy() {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        originalBitmap = null;

        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            finalBitmap.recycle();
        }
        finalBitmap = null;

        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = null;


        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View view) {

        if (eraserView != null) {
            switch (view.getId()) {
                // Auto puts the eraser view in modeMagicWand.
                case R.id.linearAuto:
                    selectTool(R.id.linearAuto);
                    eraserView.setTouchEnabled(true);
                    relativeMain.setOnTouchListener(null);
                    eraserView.setMode(eraserView.modeMagicWand);
                    eraserView.invalidate();
                    break;

                case R.id.linearZoom:
                    eraserView.setTouchEnabled(false);
                    ZoomTouchListener zoomTouchListener = new ZoomTouchListener();
                    relativeMain.setOnTouchListener(zoomTouchListener);
                    selectTool(R.id.linearZoom);
                    eraserView.setMode(eraserView.modeZoom);
                    eraserView.invalidate();
                    break;

                case R.id.linearEraser:
                    selectTool(R.id.linearEraser);
                    eraserView.setTouchEnabled(true);
                    relativeMain.setOnTouchListener(null);
                    eraserView.setMode(eraserView.modeEraser);
                    eraserView.invalidate();
                    break;

                case R.id.linearRepair:
                    selectTool(R.id.linearRepair);
                    eraserView.setTouchEnabled(true);
                    relativeMain.setOnTouchListener(null);
                    eraserView.setMode(eraserView.modeRestore);
                    eraserView.invalidate();
                    break;

                case R.id.linearLasso:
                    seekBarThreshold.setVisibility(View.VISIBLE);
                    selectTool(R.id.linearLasso);
                    eraserView.setTouchEnabled(true);
                    relativeMain.setOnTouchListener(null);
                    eraserView.setMode(eraserView.modeLasso);
                    eraserView.invalidate();
                    break;

                // Each cut label commits the current lasso, with true for inside and false for
                // outside, and shows seekBarOffset. clearAnimation stops any running animation on
                // both labels.
                case R.id.textViewCutInside:
                    seekBarOffset.setVisibility(View.VISIBLE);
                    eraserView.commitLasso(true);
                    textViewCutInside.clearAnimation();
                    textViewCutOutSide.clearAnimation();
                    break;

                case R.id.textViewCutOutSide:
                    seekBarOffset.setVisibility(View.VISIBLE);
                    eraserView.commitLasso(false);
                    textViewCutInside.clearAnimation();
                    textViewCutOutSide.clearAnimation();
                    break;

                case R.id.linearUndo:
                    AppUtils.showLoadingDialog(EraserActivity.this, getString(R.string.please_wait));

                    // The undo step is posted to the UI thread. The worker then waits 500 ms
                    // before AppUtils.dismissLoadingDialog runs, so the wait dialog covers the
                    // redraw.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EraserActivity.this.runOnUiThread(new UndoRunnable());
                                Thread.sleep(500);
                            } catch (Exception xe) {
                            }

                            AppUtils.dismissLoadingDialog();
                        }

                        public class UndoRunnable implements Runnable {

                            @Override
                            public void run() {
                                eraserView.pathDrawn = false;
                                eraserView.setImageBitmap(eraserView.originalBitmap);

                                if (eraserView.historyIndex >= 0) {
                                    eraserView.historyIndex--;
                                    eraserView.redrawHistory();

                                    if (eraserView.undoRedoListener != null) {
                                        eraserView.undoRedoListener.enableRedo(true, eraserView.paths.size());
                                    }

                                    if (eraserView.historyIndex < 0) {
                                        if (eraserView.undoRedoListener != null) {
                                            eraserView.undoRedoListener.enableUndo(false, 0);
                                        }
                                    }
                                }
                            }
                        }

                    }).start();

                    break;

                case R.id.linearRedo:
                    AppUtils.showLoadingDialog(EraserActivity.this, getString(R.string.please_wait));

                    // Redo uses the same pattern as undo: the step runs on the UI thread, and a
                    // 500 ms wait on the worker keeps the wait dialog up.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EraserActivity.this.runOnUiThread(new RedoRunnable());
                                Thread.sleep(500);
                            } catch (Exception xe) {

                            }

                            AppUtils.dismissLoadingDialog();
                        }

                        public class RedoRunnable implements Runnable {

                            @Override
                            public void run() {
                                eraserView.pathDrawn = false;

                                if ((eraserView.historyIndex + 1) < eraserView.paths.size()) {
                                    eraserView.setImageBitmap(eraserView.originalBitmap);
                                    eraserView.historyIndex++;
                                    eraserView.redrawHistory();

                                    if (eraserView.undoRedoListener != null) {
                                        eraserView.undoRedoListener.enableUndo(true, eraserView.paths.size());
                                    }

                                    if ((eraserView.historyIndex + 1) >= eraserView.paths.size()) {
                                        if (eraserView.undoRedoListener != null) {
                                            eraserView.undoRedoListener.enableRedo(false, eraserView.paths.size());
                                        }
                                    }
                                }
                            }
                        }

                    }).start();

                    break;

                // Reset asks first, and only the "yes" button, which is set as the negative
                // button, rebuilds. The rebuild removes the old loupe from relativeMainParent,
                // creates new eraser and overlay views and reposts InitRunnable, which reloads the
                // image and calls showEditor again. All control rows are hidden and the tool
                // colors are reset; any exception is dropped.
                case R.id.linearReset:
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(R.string.warning);
                    alert.setMessage(R.string.message_changes_lost);
                    alert.setNeutralButton(R.string.no, (dialog, id) -> dialog.cancel());
                    alert.setNegativeButton(R.string.yes, (dialog, id) -> {
                        try {
                            ((RelativeLayout) findViewById(R.id.relativeMainParent)).removeView(eraserView.loupeView);
                            eraserView = new EraserImageView(EraserActivity.this);
                            overlayView = new ImageView(EraserActivity.this);
                            relativeMain.postDelayed(new InitRunnable(), 100);

                            linearSeekSizeOffsetThreshold.setVisibility(View.GONE);
                            linearSeekSize.setVisibility(View.GONE);
                            linearSeekThreshold.setVisibility(View.GONE);
                            linearSeekOffset.setVisibility(View.GONE);
                            linearLassoCut.setVisibility(View.GONE);
                            resetToolColors();

                        } catch (Exception e) {
                        }
                    });

                    alert.show();
                    break;

                // Each branch shows the drawable tied to the current index, both scaled for
                // display and full-size in backgroundBitmap, and then advances the index. Index 5
                // loads background and wraps back to 1.
                case R.id.linearChangeBackground:
                    if (backgroundIndex == 1) {
                        backgroundIndex = 2;
                        imageViewBackground.setImageBitmap(null);
                        imageViewBackground.setImageBitmap(AppUtils.decodeScaledResource(EraserActivity.this, R.drawable.background1, viewWidth, viewHeight));
                        backgroundBitmap = AppUtils.decodeResource(EraserActivity.this, R.drawable.background1);
                    } else if (backgroundIndex == 2) {
                        backgroundIndex = 3;
                        imageViewBackground.setImageBitmap(null);
                        imageViewBackground.setImageBitmap(AppUtils.decodeScaledResource(EraserActivity.this, R.drawable.background2, viewWidth, viewHeight));
                        backgroundBitmap = AppUtils.decodeResource(EraserActivity.this, R.drawable.background2);
                    } else if (backgroundIndex == 3) {
                        backgroundIndex = 4;
                        imageViewBackground.setImageBitmap(null);
                        imageViewBackground.setImageBitmap(AppUtils.decodeScaledResource(EraserActivity.this, R.drawable.background3, viewWidth, viewHeight));
                        backgroundBitmap = AppUtils.decodeResource(EraserActivity.this, R.drawable.background3);
                    } else if (backgroundIndex == 4) {
                        backgroundIndex = 5;
                        imageViewBackground.setImageBitmap(null);
                        imageViewBackground.setImageBitmap(AppUtils.decodeScaledResource(EraserActivity.this, R.drawable.background4, viewWidth, viewHeight));
                        backgroundBitmap = AppUtils.decodeResource(EraserActivity.this, R.drawable.background4);
                    } else if (backgroundIndex == 5) {
                        backgroundIndex = 1;
                        imageViewBackground.setImageBitmap(null);
                        imageViewBackground.setImageBitmap(AppUtils.decodeScaledResource(EraserActivity.this, R.drawable.background, viewWidth, viewHeight));
                        backgroundBitmap = AppUtils.decodeResource(EraserActivity.this, R.drawable.background);
                    }
                    break;

                case R.id.linearDone:
                    new SaveImageTask().execute();
                    break;


            }

        }
    }

    /**
     * Sets which control rows are visible and highlights one tool in colorAccent after
     * resetToolColors turns all five white. Auto, Repair and Eraser first set seekBarOffset to
     * getOffset() + 100. Auto shows the threshold and offset rows, Repair and Eraser show size and
     * offset, Lasso shows only the cut row, and Zoom hides every row and their container. An id
     * that matches no branch changes no rows, but it still hides the overlay and calls setZoom.
     */
    public void selectTool(int toolId) {

        if (toolId == R.id.linearAuto) {
            seekBarOffset.setProgress(eraserView.getOffset() + 100);
            linearSeekSizeOffsetThreshold.setVisibility(View.VISIBLE);
            linearSeekSize.setVisibility(View.GONE);
            linearSeekThreshold.setVisibility(View.VISIBLE);
            linearSeekOffset.setVisibility(View.VISIBLE);
            linearLassoCut.setVisibility(View.GONE);
            resetToolColors();
            imageViewAuto.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            textViewAuto.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        }

        if (toolId == R.id.linearRepair) {
            seekBarOffset.setProgress(eraserView.getOffset() + 100);
            linearSeekSizeOffsetThreshold.setVisibility(View.VISIBLE);
            linearSeekSize.setVisibility(View.VISIBLE);
            linearSeekThreshold.setVisibility(View.GONE);
            linearSeekOffset.setVisibility(View.VISIBLE);
            linearLassoCut.setVisibility(View.GONE);
            resetToolColors();
            imageViewRepair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            textViewRepair.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        }

        if (toolId == R.id.linearZoom) {
            linearSeekSizeOffsetThreshold.setVisibility(View.GONE);
            linearSeekSize.setVisibility(View.GONE);
            linearSeekThreshold.setVisibility(View.GONE);
            linearSeekOffset.setVisibility(View.GONE);
            linearLassoCut.setVisibility(View.GONE);
            resetToolColors();
            imageViewZoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            textViewZoom.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        }

        if (toolId == R.id.linearEraser) {
            seekBarOffset.setProgress(eraserView.getOffset() + 100);
            linearSeekSizeOffsetThreshold.setVisibility(View.VISIBLE);
            linearSeekSize.setVisibility(View.VISIBLE);
            linearSeekThreshold.setVisibility(View.GONE);
            linearSeekOffset.setVisibility(View.VISIBLE);
            linearLassoCut.setVisibility(View.GONE);
            resetToolColors();
            imageViewEraser.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            textViewEraser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        }

        if (toolId == R.id.linearLasso) {
            linearSeekSizeOffsetThreshold.setVisibility(View.VISIBLE);
            linearSeekSize.setVisibility(View.GONE);
            linearSeekThreshold.setVisibility(View.GONE);
            linearSeekOffset.setVisibility(View.GONE);
            linearLassoCut.setVisibility(View.VISIBLE);
            resetToolColors();
            imageViewLasso.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            textViewLasso.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        }

        // The green overlay shows only with the Repair tool and is hidden for all other tools.
        if (toolId == R.id.linearRepair) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }

        // For every tool except Zoom, the scale relativeMain is currently drawn at is passed to
        // setZoom.
        if (toolId != R.id.linearZoom) {
            eraserView.setZoom(relativeMain.getScaleX());
        }
    }

    /**
     * Sets all five tool icons and labels to white. selectTool calls it before marking the chosen
     * tool, and a reset calls it to clear the highlight.
     */
    public void resetToolColors() {
        imageViewAuto.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imageViewRepair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imageViewZoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imageViewEraser.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imageViewLasso.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));

        textViewAuto.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        textViewRepair.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        textViewZoom.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        textViewEraser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        textViewLasso.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

}
