/*
 * Shows an editable copy of a bitmap and lets the user clear or keep pixels with brush strokes, a
 * closed lasso outline or a color-matching flood fill, with pinch zoom and a magnifier drawn by a
 * LoupeView. setImageBitmap must run first, because it builds workBitmap and the maskCanvas that
 * every edit draws through. onTouch turns events into per-mode state; strokes are painted in
 * onDraw, lassos in commitLasso and fills in a background AsyncTask. Each committed edit is
 * inserted at historyIndex + 1 into six parallel lists, later entries are trimmed, and
 * redrawHistory replays entries 0 to historyIndex.
 */
package app.eraser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.common.util.DisplayUtils;

import com.caldelia.backgrounderaser.R;
import com.caldelia.backgrounderaser.main.activities.EraserActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

public class EraserImageView extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Static, so the mode is shared by every instance; it is compared against the instance mode
     * values declared below.
     */
    public static int currentMode = 1;
    /**
     * Static pixel read at the release point of a magic-wand touch and handed to the fill task as
     * its seed color.
     */
    public static int pickedColor;
    /**
     * Current view scale set through setZoom; sizes in screen pixels are divided by it so they
     * stay the same size on screen while the bitmap is scaled.
     */
    public float zoom = 1.0F;
    /**
     * The bitmap the view displays and the one that maskCanvas draws into, so every edit lands
     * here.
     */
    public Bitmap workBitmap = null;
    /**
     * Pre-fill copy made by MagicWandFillTask, which MagicWandRedoTask reads its pixels from;
     * setMode recycles it when leaving magic-wand mode.
     */
    public Bitmap backupBitmap = null;
    /**
     * Copy of workBitmap taken before the first lasso commit, so commitLasso can restore it and
     * re-apply the lasso with the other erase flag.
     */
    public Bitmap undoBitmap = null;
    /**
     * The five mode values range from 0 to 4; onTouch also reports 5 to onActionComplete when a
     * lasso is closed, which matches none of them.
     */
    public int modeEraser = 1;
    public int modeLasso = 3;
    public int modeZoom = 0;
    public int modeRestore = 4;

    public int modeMagicWand = 2;
    /**
     * Largest allowed difference per red, green and blue channel for two colors to count as
     * similar in the fill tasks.
     */
    public int threshold = 30;
    /**
     * Last touch point in view coordinates, with yOffset already subtracted from y so the working
     * point sits above the finger.
     */
    public float touchX = 100.0F;
    public float touchY = 100.0F;
    public ArrayList<Integer> brushSizes = new ArrayList<>();
    /**
     * Stroke width in bitmap pixels, kept as baseBrushSize / zoom by setRadius and setZoom.
     */
    public int brushSize = 18;
    /**
     * Brush width in screen pixels, converted from dp.
     */
    public int baseBrushSize = 18;
    public ArrayList<Boolean> squareFlags = new ArrayList<>();
    public ArrayList<Path> paths = new ArrayList<>();
    /**
     * Index of the newest applied history entry in the six parallel lists; -1 means no entry
     * applies, and entries above it are redo entries until trimmed.
     */
    public int historyIndex = -1;
    /**
     * Set when a lasso gesture is released and closed; commitLasso does nothing until it is true.
     */
    public boolean pathDrawn = false;
    /**
     * While false in lasso mode onDraw draws the dashed outline; applyPath and the magic-wand
     * branch of onDraw set it back to true.
     */
    public boolean pathFinished = true;
    public Paint circlePaint = new Paint();
    public Paint lassoPaint = new Paint();
    public int outlineWidth;
    /**
     * For lasso entries, true clears inside the outline and false keeps only the inside; stored
     * per entry in erasingFlags.
     */
    public boolean erasing = true;
    /**
     * Guards against starting a second fill before onPostExecute of the running one resets it.
     */
    public boolean floodFillRunning = false;
    /**
     * Set by an eraser or restore MOVE so the block after the mode branches extends the stroke
     * once more and trims redo history.
     */
    public boolean pathInProgress = false;
    /**
     * True from lasso touch-down until the first commitLasso, which then adds a history entry;
     * later commits replace the result instead.
     */
    public boolean lassoPending = false;
    public boolean squareBrush = false;
    public boolean updateMatrixOnScale = true;
    public boolean useScaleFactor = true;
    public boolean touchEnabled = true;
    /**
     * Set on every eraser or restore touch so the next onDraw paints currentPath onto the bitmap
     * once and clears it.
     */
    public boolean pathDirty = false;
    public boolean trackTranslation = true;
    public int imageWidth;
    public int imageHeight;
    public Path lassoPath = new Path();
    public float pathStartX;
    public ArrayList<Boolean> erasingFlags = new ArrayList<>();
    /**
     * Upper and lower limits that ScaleListener clamps the view scale to.
     */
    public float maxZoom = 8.0F;
    public float minZoom = 0.5F;
    public ArrayList<Integer> modes = new ArrayList<>();
    public TransformGestureDetector gestureDetector;
    /**
     * Bitmap coordinate where the last magic-wand fill started; both fill tasks read it.
     */
    public Point seedPoint;
    /**
     * Vertical shift in bitmap pixels between the finger and the working point, computed from
     * offsetDp and divided by zoom.
     */
    public int yOffset = 100;
    public int offsetDp = 100;
    /**
     * Which side of the screen the magnifier sits on; it keeps its previous value unless the touch
     * comes near the top and a side edge.
     */
    public boolean loupeOnLeft = true;
    public Paint borderPaint = new Paint();
    /**
     * Outline along the outermost pixel rows and columns of the bitmap, rebuilt in setImageBitmap
     * and drawn with borderPaint in the eraser magnifier.
     */
    public Path borderPath = new Path();
    public Context context;
    public int screenWidth;
    public Paint brushPaint = new Paint();
    public Dialog progressDialog = null;
    public LoupeView loupeView = null;
    public Path currentPath = new Path();
    /**
     * Cursor ring diameter in bitmap pixels for the magic-wand and lasso modes, kept as
     * baseEraserDiameter / zoom.
     */
    public int eraserDiameter = 18;
    public int baseEraserDiameter = 18;
    /**
     * When true the next onDraw skips painting currentPath onto the bitmap; onDraw resets it at
     * the end.
     */
    public boolean layoutChanged = false;
    /**
     * Canvas bound to workBitmap; strokes, lassos and history replay all draw through it.
     */
    public Canvas maskCanvas;
    /**
     * Per history entry, the points a magic-wand fill cleared; null for stroke and lasso entries.
     */
    public ArrayList<Vector<Point>> fillPoints = new ArrayList<>();
    public EraserImageView.UndoRedoListener undoRedoListener;
    public EraserImageView.ActionListener actionListener;
    /**
     * Copy of the first non-null bitmap passed to setImageBitmap; later calls leave it unchanged.
     */
    public Bitmap originalBitmap;

    public float pathStartY;

    public EraserImageView(Context context) {
        super(context);
        EraserImageView.currentMode = this.modeEraser;
        this.outlineWidth = DisplayUtils.dpToPx(this.getContext(), 2);
        this.gestureDetector = new TransformGestureDetector(new EraserImageView.ScaleListener());
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // The field defaults are in dp and are converted to screen pixels here; the eraser
        // diameter uses 50 dp rather than its field default.
        this.brushSize = DisplayUtils.dpToPx(this.getContext(), this.brushSize);
        this.baseBrushSize = DisplayUtils.dpToPx(this.getContext(), this.baseBrushSize);
        this.eraserDiameter = DisplayUtils.dpToPx(this.getContext(), 50);
        this.baseEraserDiameter = DisplayUtils.dpToPx(this.getContext(), 50);
        this.brushPaint.setAlpha(0);
        this.brushPaint.setColor(Color.TRANSPARENT);
        this.brushPaint.setStyle(Paint.Style.STROKE);
        this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
        this.brushPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR makes every pixel this paint touches fully transparent, which is how eraser
        // strokes remove pixels.
        this.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.brushPaint.setAntiAlias(true);
        this.brushPaint.setStrokeWidth(this.baseBrushSize / this.zoom);
        this.circlePaint = new Paint();
        this.circlePaint.setColor(Color.RED);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeWidth(this.outlineWidth / this.zoom);
        this.lassoPaint = new Paint();
        this.lassoPaint.setAntiAlias(true);
        this.lassoPaint.setColor(Color.GREEN);
        this.lassoPaint.setAntiAlias(true);
        this.lassoPaint.setStyle(Paint.Style.STROKE);
        this.lassoPaint.setStrokeJoin(Paint.Join.MITER);
        this.lassoPaint.setStrokeWidth(this.outlineWidth / this.zoom);
        // Dashes of 10 pixels drawn with gaps of 20 pixels give the lasso outline its dashed look.
        this.lassoPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 20.0F}, 0.0F));
        this.borderPaint.setAlpha(0);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeJoin(Paint.Join.MITER);
        this.borderPaint.setStrokeCap(Paint.Cap.SQUARE);
        this.borderPaint.setStrokeWidth(1.0F);
        this.borderPaint.setColor(Color.TRANSPARENT);
        // With CLEAR and a 1-pixel stroke, drawing borderPath wipes the outer edge pixels of the
        // bitmap copy shown in the eraser magnifier.
        this.borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Removes every entry above historyIndex from all six lists so none of them can be redone
     * after a new edit. The index i stays fixed because each removal shifts later entries down:
     * with 5 entries and historyIndex 2, index 3 is removed twice, leaving 3 entries.
     */
    public final void trimRedoHistory() {
        for (int i = this.historyIndex + 1; this.paths.size() > i; ) {
            this.paths.remove(i);
            this.brushSizes.remove(i);
            this.modes.remove(i);
            this.squareFlags.remove(i);
            this.fillPoints.remove(i);
            this.erasingFlags.remove(i);
        }

        // Notifies the listener with the current mode after the history changes.
        if (this.actionListener != null) {
            this.actionListener.onActionComplete(EraserImageView.currentMode);
        }
    }

    /**
     * Builds a new paint for a stroke and also stores it in brushPaint. Square brushes fill the
     * stamped rectangles and leave the stroke width at the paint's default, while round brushes
     * stroke with the given width. Eraser mode clears pixels; restore mode paints through
     * EraserActivity.maskShader in white, so the shader supplies the colors that come back. Other
     * modes get a plain anti-aliased paint.
     */
    public final Paint createBrushPaint(int mode, int radius, boolean square) {
        this.brushPaint = new Paint();
        this.brushPaint.setAlpha(0);
        if (square) {
            this.brushPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.brushPaint.setStrokeJoin(Paint.Join.MITER);
            this.brushPaint.setStrokeCap(Paint.Cap.SQUARE);
        } else {
            this.brushPaint.setStyle(Paint.Style.STROKE);
            this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
            this.brushPaint.setStrokeCap(Paint.Cap.ROUND);
            this.brushPaint.setStrokeWidth(radius);
        }

        this.brushPaint.setAntiAlias(true);
        if (mode == this.modeEraser) {
            this.brushPaint.setColor(Color.TRANSPARENT);
            this.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        if (mode == this.modeRestore) {
            this.brushPaint.setColor(Color.WHITE);
            this.brushPaint.setShader(EraserActivity.maskShader);
        }

        return this.brushPaint;
    }

    public void setUndoRedoListener(EraserImageView.UndoRedoListener listener) {
        this.undoRedoListener = listener;
    }

    /**
     * Refreshes the eraser magnifier: it copies workBitmap, clears its edge with borderPath, and
     * sets a shader matrix that magnifies the area around the touch point into a circle near the
     * top corner.
     */
    public final void showEraserLoupe(float x, float y, float screenX, float screenY, boolean pathExists) {
        if (this.loupeView != null) {
            BitmapShader shader = null;
            Paint shaderPaint = new Paint();
            // Only when the touch is within 300 dp of the top can the magnifier switch sides: a
            // touch within 180 dp of the left edge moves it right, within 180 dp of the right edge
            // moves it left.
            if (screenY - this.yOffset < DisplayUtils.dpToPx(this.context, 300)) {
                if (screenX < DisplayUtils.dpToPx(this.context, 180)) {
                    this.loupeOnLeft = false;
                }

                if (screenX > (this.screenWidth - DisplayUtils.dpToPx(this.context, 180))) {
                    this.loupeOnLeft = true;
                }
            }

            Bitmap loupeBitmap = Bitmap.createBitmap(this.workBitmap.getWidth(), this.workBitmap.getHeight(), this.workBitmap.getConfig());
            Canvas loupeCanvas = new Canvas(loupeBitmap);
            loupeCanvas.drawBitmap(this.workBitmap, 0.0F, 0.0F, null);
            loupeCanvas.drawPath(this.borderPath, this.borderPaint);

            shader = new BitmapShader(loupeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shaderPaint.setShader(shader);
            Matrix matrix = new Matrix();
            // Scaling by 1.5 × zoom around (x, y) keeps that point fixed; the translation then
            // moves it to the magnifier center at 75 dp from the top and the chosen side. With 75
            // dp = 150 px, x = 200 and y = 300 on the left, the shift is (−50, −150), landing at
            // (150, 150).
            matrix.postScale(1.5F * this.zoom, 1.5F * this.zoom, x, y);
            matrix.postTranslate(-(x - (this.loupeOnLeft ? DisplayUtils.dpToPx(this.context, 75) : (this.screenWidth - DisplayUtils.dpToPx(this.context, 75)))), -(y - DisplayUtils.dpToPx(this.context, 75)));
            shader.setLocalMatrix(matrix);

            this.loupeView.active = pathExists;
            this.loupeView.onLeft = this.loupeOnLeft;
            this.loupeView.square = this.squareBrush;
            this.loupeView.shaderPaint = shaderPaint;
            // Half the brush width is taken with integer division before the 1.5 magnification: a
            // 37-pixel brush gives 18 × 1.5 = 27.
            this.loupeView.radius = (int) (this.baseBrushSize / 2 * 1.5D);
            this.loupeView.invalidate();
        }
    }

    /**
     * Same magnifier placement as showEraserLoupe; in lasso mode the dashed lasso path is drawn
     * onto a copy first, and in other modes the shader reads workBitmap directly.
     */
    public final void showLoupe(float x, float y, float screenX, float screenY, boolean pathExists) {
        if (this.loupeView != null) {
            BitmapShader shader = null;
            Paint shaderPaint = new Paint();
            if (screenY - this.yOffset < DisplayUtils.dpToPx(this.context, 300)) {
                if (screenX < DisplayUtils.dpToPx(this.context, 180)) {
                    this.loupeOnLeft = false;
                }

                if (screenX > (this.screenWidth - DisplayUtils.dpToPx(this.context, 180))) {
                    this.loupeOnLeft = true;
                }
            }

            if (currentMode == this.modeLasso) {
                Bitmap loupeBitmap = Bitmap.createBitmap(this.workBitmap.getWidth(), this.workBitmap.getHeight(), this.workBitmap.getConfig());
                Canvas loupeCanvas = new Canvas(loupeBitmap);
                loupeCanvas.drawBitmap(this.workBitmap, 0.0F, 0.0F, null);
                this.lassoPaint.setStrokeWidth(this.outlineWidth / this.zoom);
                loupeCanvas.drawPath(this.lassoPath, this.lassoPaint);
                shader = new BitmapShader(loupeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            } else {
                shader = new BitmapShader(this.workBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }

            shaderPaint.setShader(shader);
            Matrix matrix = new Matrix();
            matrix.postScale(1.5F * this.zoom, 1.5F * this.zoom, x, y);
            matrix.postTranslate(-(x - (this.loupeOnLeft ? DisplayUtils.dpToPx(this.context, 75) : (this.screenWidth - DisplayUtils.dpToPx(this.context, 75)))), -(y - DisplayUtils.dpToPx(this.context, 75)));
            shader.setLocalMatrix(matrix);
            this.loupeView.active = pathExists;
            this.loupeView.onLeft = this.loupeOnLeft;
            this.loupeView.square = this.squareBrush;
            this.loupeView.shaderPaint = shaderPaint;
            // eraserDiameter is in bitmap pixels, so multiplying by zoom gives screen pixels
            // before halving and applying the 1.5 magnification.
            this.loupeView.radius = (int) (this.eraserDiameter * this.zoom / 2.0F * 1.5D);
            this.loupeView.invalidate();
        }
    }

    /**
     * Handles single-pointer input for the active mode. Touch coordinates are shifted up by
     * yOffset so the drawn point sits above the finger. With two or more pointers, only the
     * trailing block and zoom handling run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (event.getPointerCount() == 1) {
            if (this.actionListener != null) {
                // Copied into locals so the lambda posted to the UI thread reports this event's
                // action.
                int touchAction = event.getAction();
                EraserImageView.ActionListener listener = this.actionListener;
                ((Activity) this.context).runOnUiThread(() -> listener.onAction(touchAction));
            }

            // Magic wand: the magnifier follows the finger, and releasing starts a fill seeded at
            // the release point.
            if (currentMode == this.modeMagicWand) {
                this.pathFinished = false;
                this.touchX = event.getX();
                this.touchY = event.getY() - this.yOffset;
                this.showLoupe(this.touchX, this.touchY, event.getRawX(), event.getRawY(), true);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        this.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The bounds check keeps getPixel inside the bitmap; releasing outside it
                        // starts no fill.
                        if (this.touchX >= 0.0F && this.touchY >= 0.0F && this.touchX < this.workBitmap.getWidth() && this.touchY < this.workBitmap.getHeight()) {
                            this.seedPoint = new Point((int) this.touchX, (int) this.touchY);
                            pickedColor = this.workBitmap.getPixel((int) this.touchX, (int) this.touchY);
                            // A new fill starts only if none is running; otherwise the release
                            // only hides the magnifier.
                            if (!this.floodFillRunning) {
                                this.floodFillRunning = true;
                                new EraserImageView.MagicWandFillTask(pickedColor).execute();
                            }
                        }

                        this.showLoupe(this.touchX, this.touchY, event.getRawX(), event.getRawY(), false);
                        this.invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        this.invalidate();
                }
            }

            // Lasso: touch-down starts a new path, moves extend it, and release draws a line to
            // the release point and back to the start so the outline is closed.
            if (currentMode == this.modeLasso) {
                this.touchX = event.getX();
                this.touchY = event.getY() - this.yOffset;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        this.lassoPending = true;
                        this.pathFinished = false;
                        this.pathStartX = this.touchX;
                        this.pathStartY = this.touchY;
                        this.lassoPath = new Path();
                        this.lassoPath.moveTo(this.touchX, this.touchY);
                        this.showLoupe(this.touchX, this.touchY, event.getRawX(), event.getRawY(), true);
                        this.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        this.lassoPath.lineTo(this.touchX, this.touchY);
                        this.lassoPath.lineTo(this.pathStartX, this.pathStartY);
                        this.pathDrawn = true;
                        this.showLoupe(this.touchX, this.touchY, event.getRawX(), event.getRawY(), false);
                        this.invalidate();
                        if (this.actionListener != null) {
                            // 5 is passed in place of a mode value to report that a closed lasso
                            // is ready for commitLasso.
                            this.actionListener.onActionComplete(5);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        this.lassoPath.lineTo(this.touchX, this.touchY);
                        this.showLoupe(this.touchX, this.touchY, event.getRawX(), event.getRawY(), true);
                        this.invalidate();
                        break;
                    default:
                        // Other actions return here and skip the trailing stroke, zoom and
                        // magnifier steps.
                        return false;
                }
            }

            // Eraser and restore: the path only collects geometry; onDraw paints it because
            // pathDirty is set. A square brush stamps one rectangle per event, and a round brush
            // extends a line.
            if (currentMode == this.modeEraser || currentMode == this.modeRestore) {
                // Half of brushSize by integer division: a 37-pixel brush stamps 36-pixel squares.
                int halfSize = this.brushSize / 2;
                this.touchX = event.getX();
                this.touchY = event.getY() - this.yOffset;
                this.pathDirty = true;
                this.circlePaint.setStrokeWidth(this.outlineWidth / this.zoom);
                this.showEraserLoupe(this.touchX, this.touchY, event.getRawX(), event.getRawY(), true);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        this.brushPaint.setStrokeWidth(this.brushSize);
                        this.currentPath = new Path();
                        if (this.squareBrush) {
                            this.currentPath.addRect(this.touchX - halfSize, this.touchY - halfSize, this.touchX + halfSize, this.touchY + halfSize, Path.Direction.CW);
                        } else {
                            this.currentPath.moveTo(this.touchX, this.touchY);
                        }

                        this.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        this.showEraserLoupe(this.touchX, this.touchY, event.getRawX(), event.getRawY(), false);
                        if (this.currentPath != null) {
                            if (this.squareBrush) {
                                this.currentPath.addRect(this.touchX - halfSize, this.touchY - halfSize, this.touchX + halfSize, this.touchY + halfSize, Path.Direction.CW);
                            } else {
                                this.currentPath.lineTo(this.touchX, this.touchY);
                            }

                            this.invalidate();
                            // The finished stroke is copied into history at historyIndex + 1
                            // together with its size, mode, square flag, no fill points and the
                            // erasing flag, then the index advances and redo entries are trimmed.
                            this.paths.add(this.historyIndex + 1, new Path(this.currentPath));
                            this.brushSizes.add(this.historyIndex + 1, this.brushSize);
                            this.modes.add(this.historyIndex + 1, currentMode);
                            this.squareFlags.add(this.historyIndex + 1, this.squareBrush);
                            this.fillPoints.add(this.historyIndex + 1, null);
                            this.erasingFlags.add(this.historyIndex + 1, this.erasing);
                            this.currentPath.reset();
                            ++this.historyIndex;
                            this.trimRedoHistory();
                            // Clearing the path makes later MOVE and UP events skip stroke work
                            // until the next touch-down creates a new one.
                            this.currentPath = null;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (this.currentPath != null) {
                            if (this.squareBrush) {
                                this.currentPath.addRect(this.touchX - halfSize, this.touchY - halfSize, this.touchX + halfSize, this.touchY + halfSize, Path.Direction.CW);
                            } else {
                                this.currentPath.lineTo(this.touchX, this.touchY);
                            }

                            this.invalidate();
                            this.pathInProgress = true;
                        }
                        break;
                    default:
                        return false;
                }
            }
        }

        // Runs for every event, multi-pointer ones included: after a stroke MOVE it extends the
        // path once more and trims redo history.
        if (this.currentPath != null && this.pathInProgress && (currentMode == this.modeEraser || currentMode == this.modeRestore)) {
            int halfSize = this.brushSize / 2;
            if (this.squareBrush) {
                this.currentPath.addRect(this.touchX - halfSize, this.touchY - halfSize, this.touchX + halfSize, this.touchY + halfSize, Path.Direction.CW);
            } else {
                this.currentPath.lineTo(this.touchX, this.touchY);
            }

            this.invalidate();
            this.trimRedoHistory();
            this.pathInProgress = false;
        }

        // In zoom mode gestures go to the detector with the parent view, which ScaleListener then
        // pans and scales.
        if (currentMode == this.modeZoom) {
            this.gestureDetector.onTouchEvent((View) v.getParent(), event);
        }

        this.invalidate();
        // Passing false hides the eraser magnifier after each handled event; returning true keeps
        // the event stream coming.
        this.showEraserLoupe(this.touchX, this.touchY, event.getRawX(), event.getRawY(), false);
        return true;
    }

    /**
     * Applies a closed outline to workBitmap through maskCanvas. With erase true, a transparent
     * source under SRC_IN results in transparent pixels inside the path. With erase false, the
     * bitmap is copied and then cleared, the path is filled opaque, and the copy is drawn back
     * with SRC_IN so only pixels inside the path remain.
     */
    public final void applyPath(Path myPath, boolean erase) {
        if (erase) {
            Paint eraser = new Paint();
            eraser.setAntiAlias(true);
            eraser.setColor(Color.TRANSPARENT);
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.maskCanvas.drawPath(myPath, eraser);
        } else {
            Bitmap temp = this.workBitmap.copy(this.workBitmap.getConfig(), true);
            Canvas tempCanvas = new Canvas(temp);
            tempCanvas.drawBitmap(this.workBitmap, 0.0F, 0.0F, null);
            this.maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            this.maskCanvas.drawPath(myPath, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.maskCanvas.drawBitmap(temp, 0.0F, 0.0F, paint);
            temp.recycle();
        }
        // Setting this stops onDraw from drawing the dashed lasso outline.
        pathFinished = true;
    }

    /**
     * Must follow a closed lasso (pathDrawn). The first commit after a new lasso saves undoBitmap,
     * applies the path and adds a history entry; later commits of the same lasso reload undoBitmap
     * through setImageBitmap, re-apply with the new flag and overwrite the flag of the newest
     * entry instead of adding another one.
     */
    public void commitLasso(boolean erase) {
        this.erasing = erase;
        if (this.pathDrawn) {
            if (this.lassoPending) {
                this.undoBitmap = this.workBitmap.copy(this.workBitmap.getConfig(), true);
                this.applyPath(this.lassoPath, this.erasing);
                this.paths.add(this.historyIndex + 1, new Path(this.lassoPath));
                this.brushSizes.add(this.historyIndex + 1, this.brushSize);
                this.modes.add(this.historyIndex + 1, EraserImageView.currentMode);
                this.squareFlags.add(this.historyIndex + 1, this.squareBrush);
                this.fillPoints.add(this.historyIndex + 1, null);
                this.erasingFlags.add(this.historyIndex + 1, this.erasing);
                ++this.historyIndex;
                this.trimRedoHistory();
                this.invalidate();
                this.lassoPending = false;
            } else {
                this.setImageBitmap(this.undoBitmap);
                this.applyPath(this.lassoPath, this.erasing);
                this.erasingFlags.set(this.historyIndex, erase);
            }
        }
    }

    /**
     * Leaving magic-wand mode frees the pre-fill copy, so MagicWandRedoTask needs the mode
     * unchanged since the fill. Leaving lasso mode frees undoBitmap and resets the lasso flags.
     */
    public void setMode(int mode) {
        EraserImageView.currentMode = mode;
        if (mode != this.modeMagicWand && this.backupBitmap != null) {
            this.backupBitmap.recycle();
            this.backupBitmap = null;
        }

        if (mode != this.modeLasso) {
            this.pathFinished = true;
            this.pathDrawn = false;
            if (this.undoBitmap != null) {
                this.undoBitmap.recycle();
                this.undoBitmap = null;
            }
        }
    }

    public void setThreshold(int thresh) {
        this.threshold = thresh;
    }

    /**
     * Maps a pixel to an array position: y = 0 returns x, otherwise (y − 1) × width + x, so (5, 3)
     * with width 100 gives 205.
     */
    public int pixelIndex(int x, int y, int width) {
        return y == 0 ? x : (y - 1) * width + x;
    }

    /**
     * Replays history entries 0 to historyIndex onto workBitmap in order. Strokes are redrawn with
     * a paint rebuilt from the stored mode, size and square flag; fill entries set their stored
     * points to 0 through a getPixels/setPixels round trip; lasso entries go through applyPath
     * with their stored flag. brushPaint and currentPath are replaced as a side effect.
     */
    public final void redrawHistory() {
        for (int n = 0; n <= this.historyIndex; ++n) {
            if (this.modes.get(n) == this.modeEraser || this.modes.get(n) == this.modeRestore) {
                this.currentPath = new Path(this.paths.get(n));
                this.brushPaint = this.createBrushPaint(this.modes.get(n), this.brushSizes.get(n), this.squareFlags.get(n));
                this.maskCanvas.drawPath(this.currentPath, this.brushPaint);
                this.currentPath.reset();
            }

            int[] pixels;
            if (this.modes.get(n) == this.modeMagicWand) {
                Vector<Point> points = this.fillPoints.get(n);
                pixels = new int[this.imageWidth * this.imageHeight];
                this.workBitmap.getPixels(pixels, 0, this.imageWidth, 0, 0, this.imageWidth, this.imageHeight);

                for (int p = 0; p < points.size(); ++p) {
                    Point point = points.get(p);
                    pixels[this.pixelIndex(point.x, point.y, this.imageWidth)] = 0;
                }

                this.workBitmap.setPixels(pixels, 0, this.imageWidth, 0, 0, this.imageWidth, this.imageHeight);
            }

            if (this.modes.get(n) == this.modeLasso) {
                this.applyPath(new Path(this.paths.get(n)), this.erasingFlags.get(n));
            }
        }
    }

    /**
     * Returns a mutable copy, so later edits in the view and changes by the caller stay separate.
     */
    public Bitmap getFinalBitmap() {
        return this.workBitmap.copy(this.workBitmap.getConfig(), true);
    }

    /**
     * The radius in dp becomes screen pixels, then bitmap pixels: 20 dp at density 2 is 40 px, and
     * at zoom 2 the brush is 20 bitmap pixels, which the scaled view shows as 40 px.
     */
    public void setRadius(int radius) {
        this.baseBrushSize = DisplayUtils.dpToPx(this.getContext(), radius);
        this.brushSize = (int) (this.baseBrushSize / this.zoom);
        this.layoutChanged = true;
    }

    /**
     * offsetDp keeps the dp value so setZoom can recompute yOffset in bitmap pixels for a new
     * scale.
     */
    public void setOffset(int offset) {
        this.offsetDp = offset;
        this.yOffset = (int) (DisplayUtils.dpToPx(this.context, offset) / this.zoom);
        this.layoutChanged = true;
    }

    public int getOffset() {
        return this.offsetDp;
    }

    /**
     * The view registers itself as its own touch listener, so onTouch receives events only while
     * enabled.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
        if (enabled) {
            this.setOnTouchListener(this);
        } else {
            this.setOnTouchListener(null);
        }

    }

    /**
     * Called by ScaleListener with the clamped scale; dividing the screen-pixel bases by it keeps
     * brush, cursor and offset the same size on screen.
     */
    public void setZoom(float z) {
        this.zoom = z;
        this.brushSize = (int) (this.baseBrushSize / z);
        this.eraserDiameter = (int) (this.baseEraserDiameter / z);
        this.yOffset = (int) (DisplayUtils.dpToPx(this.context, this.offsetDp) / this.zoom);
    }

    /**
     * Paints a pending stroke onto the bitmap, then draws the cursor for the current mode on the
     * view canvas. Nothing runs until setImageBitmap has created maskCanvas.
     */
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.maskCanvas != null) {
            // The whole accumulated currentPath is drawn each time, with a paint rebuilt from the
            // current mode, size and square flag.
            if (!this.layoutChanged && this.pathDirty) {
                this.brushPaint = this.createBrushPaint(EraserImageView.currentMode, this.brushSize, this.squareBrush);
                if (this.currentPath != null) {
                    this.maskCanvas.drawPath(this.currentPath, this.brushPaint);
                }

                this.pathDirty = false;
            }

            Paint loupeCircle;
            // Magic wand: a ring of eraserDiameter at the working point, a 7 dp dot at the finger
            // (touchY + yOffset) and crosshair lines through the ring. The dot is drawn before the
            // stroke width is set, so that width only affects the lines.
            if (currentMode == this.modeMagicWand) {
                loupeCircle = new Paint();
                loupeCircle.setColor(ContextCompat.getColor(this.context, R.color.eraser_one));
                this.circlePaint.setStrokeWidth(this.outlineWidth / this.zoom);
                canvas.drawCircle(this.touchX, this.touchY, (this.eraserDiameter / 2), this.circlePaint);
                canvas.drawCircle(this.touchX, this.touchY + this.yOffset, DisplayUtils.dpToPx(this.getContext(), 7) / this.zoom, loupeCircle);
                loupeCircle.setStrokeWidth(DisplayUtils.dpToPx(this.getContext(), 1) / this.zoom);
                canvas.drawLine(this.touchX - (this.eraserDiameter / 2), this.touchY, this.touchX + (this.eraserDiameter / 2), this.touchY, loupeCircle);
                canvas.drawLine(this.touchX, this.touchY - (this.eraserDiameter / 2), this.touchX, this.touchY + (this.eraserDiameter / 2), loupeCircle);
                this.pathFinished = true;
            }

            // Lasso: the same ring, dot and crosshair, plus the dashed outline while the lasso has
            // not yet been applied.
            if (currentMode == this.modeLasso) {
                loupeCircle = new Paint();
                loupeCircle.setColor(ContextCompat.getColor(this.context, R.color.eraser_one));
                this.circlePaint.setStrokeWidth(this.outlineWidth / this.zoom);
                canvas.drawCircle(this.touchX, this.touchY, (this.eraserDiameter / 2), this.circlePaint);
                canvas.drawCircle(this.touchX, this.touchY + this.yOffset, DisplayUtils.dpToPx(this.getContext(), 7) / this.zoom, loupeCircle);
                loupeCircle.setStrokeWidth(DisplayUtils.dpToPx(this.getContext(), 1) / this.zoom);
                canvas.drawLine(this.touchX - (this.eraserDiameter / 2), this.touchY, this.touchX + (this.eraserDiameter / 2), this.touchY, loupeCircle);
                canvas.drawLine(this.touchX, this.touchY - (this.eraserDiameter / 2), this.touchX, this.touchY + (this.eraserDiameter / 2), loupeCircle);
                if (!this.pathFinished) {
                    this.lassoPaint.setStrokeWidth(this.outlineWidth / this.zoom);
                    canvas.drawPath(this.lassoPath, this.lassoPaint);
                }
            }

            // Eraser and restore: a square or circle outline matching the brush size at the
            // working point, plus the finger dot.
            if (currentMode == this.modeEraser || currentMode == this.modeRestore) {
                //画圆
                loupeCircle = new Paint();
                loupeCircle.setColor(ContextCompat.getColor(this.context, R.color.eraser_one));
                this.circlePaint.setStrokeWidth(this.outlineWidth / this.zoom);
                if (this.squareBrush) {
                    int halfSize = this.brushSize / 2;
                    canvas.drawRect(this.touchX - halfSize, this.touchY - halfSize, this.touchX + halfSize, this.touchY + halfSize, this.circlePaint);
                } else {
                    canvas.drawCircle(this.touchX, this.touchY, (this.brushSize / 2), this.circlePaint);
                }
                canvas.drawCircle(this.touchX, this.touchY + this.yOffset, DisplayUtils.dpToPx(this.getContext(), 7) / this.zoom, loupeCircle);
                loupeCircle.setStrokeWidth(DisplayUtils.dpToPx(this.getContext(), 1) / this.zoom);
            }
            this.layoutChanged = false;
        }
    }

    public void setActionListener(EraserImageView.ActionListener listener) {
        this.actionListener = listener;
    }

    public void setShaderView(LoupeView shaderView) {
        this.loupeView = shaderView;
    }

    @Override
    public void setImageBitmap(Bitmap originalBitmap) {
        if (originalBitmap != null) {
            if (this.originalBitmap == null)
                this.originalBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

            this.imageWidth = originalBitmap.getWidth();
            this.imageHeight = originalBitmap.getHeight();
            this.workBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, originalBitmap.getConfig());
            this.maskCanvas = new Canvas();
            this.maskCanvas.setBitmap(this.workBitmap);
            this.maskCanvas.drawBitmap(originalBitmap, 0.0F, 0.0F, null);

            if (this.touchEnabled)
                setTouchEnabled(true);

            // Outline through the outermost pixel centers: for a 100 × 50 bitmap its corners are
            // (0, 0), (99, 0), (99, 49) and (0, 49).
            this.borderPath.reset();
            this.borderPath.moveTo(0.0F, 0.0F);
            this.borderPath.lineTo((this.workBitmap.getWidth() - 1), 0.0F);
            this.borderPath.lineTo((this.workBitmap.getWidth() - 1), (this.workBitmap.getHeight() - 1));
            this.borderPath.lineTo(0.0F, (this.workBitmap.getHeight() - 1));
            this.borderPath.lineTo(0.0F, 0.0F);
            this.borderPath.close();
            super.setImageBitmap(this.workBitmap);
        }
    }

    /**
     * onAction receives the raw MotionEvent action on the UI thread for each single-pointer event;
     * onActionComplete receives a mode value, or 5 when a lasso closes.
     */
    public interface ActionListener {
        void onActionComplete(int mode);

        void onAction(int action);
    }

    public interface UndoRedoListener {
        void enableRedo(boolean enabled, int count);

        void enableUndo(boolean enabled, int count);
    }

    /**
     * Turns two-finger gestures into pans and scales of the parent view, then passes the new scale
     * to setZoom.
     */
    public class ScaleListener extends TransformGestureDetector.TransformListener {
        public Vector2D startVector;
        public float lastFocusX;
        public float lastFocusY;

        public ScaleListener() {
            this.startVector = new Vector2D();
        }

        @Override
        public boolean onTransformBegin(View view, TransformGestureDetector detector) {
            // The focus at gesture start becomes the pivot and the reference for translation
            // deltas.
            this.lastFocusX = detector.focusX;
            this.lastFocusY = detector.focusY;
            this.startVector.set(detector.currentVector);
            return true;
        }

        @Override
        public boolean onTransform(View view, TransformGestureDetector detector) {
            // Stays 1, so no scaling happens, when useScaleFactor is off.
            float scaleFactorDelta = 1.0F;
            if (EraserImageView.this.useScaleFactor) {
                scaleFactorDelta = detector.getScaleFactor();
            }

            float[] v1;
            Matrix m;
            if (EraserImageView.this.updateMatrixOnScale) {
                Vector2D.delta(this.startVector, detector.currentVector);
            }

            // With trackTranslation off the focus delta is 0 and the view does not pan.
            float focusXDelta = EraserImageView.this.trackTranslation ? detector.focusX - this.lastFocusX : 0.0F;
            float focusYDelta = EraserImageView.this.trackTranslation ? detector.focusY - this.lastFocusY : 0.0F;
            float focusX = this.lastFocusX;
            float focusY = this.lastFocusY;
            float minScale = EraserImageView.this.minZoom;
            float maxScale = EraserImageView.this.maxZoom;
            // Moving the pivot would make the content jump; the view origin is mapped before and
            // after the change and the translation is shifted back by the difference.
            if (view.getPivotX() != focusX || view.getPivotY() != focusY) {
                float[] p1 = new float[]{0.0F, 0.0F};
                Matrix m2 = view.getMatrix();
                m2.mapPoints(p1);
                view.setPivotX(focusX);
                view.setPivotY(focusY);
                v1 = new float[]{0.0F, 0.0F};
                m = view.getMatrix();
                m.mapPoints(v1);
                float xo = v1[0] - p1[0];
                float yo = v1[1] - p1[1];
                view.setTranslationX(view.getTranslationX() - xo);
                view.setTranslationY(view.getTranslationY() - yo);
            }
            v1 = new float[]{focusXDelta, focusYDelta};
            m = view.getMatrix();
            // mapVectors applies the view's scale but not its translation, so the focus movement
            // is scaled before it is added to the translation.
            m.mapVectors(v1);
            view.setTranslationX(view.getTranslationX() + v1[0]);
            view.setTranslationY(view.getTranslationY() + v1[1]);
            // Clamps the new scale: from 7 with a factor of 1.5 the result 10.5 becomes 8, and 0.4
            // becomes 0.5 with the default limits.
            float scale = Math.max(minScale, Math.min(maxScale, view.getScaleX() * scaleFactorDelta));
            view.setScaleX(scale);
            view.setScaleY(scale);
            EraserImageView.this.setZoom(scale);
            EraserImageView.this.invalidate();
            return false;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class MagicWandFillTask extends AsyncTask<Void, Void, Bitmap> {
        public int seedColor;
        public Vector<Point> filledPoints;

        public MagicWandFillTask(int color) {
            this.seedColor = color;
        }

        /**
         * 0 on either side never matches, so pixels already cleared to 0 are not filled again,
         * which stops the fill from revisiting them. Alpha is not compared; with threshold 30,
         * 0xFF808080 and 0xFF9A8080 differ by 26 in red and match, while 0xFFA08080 differs by 32
         * and does not.
         */
        public boolean isSimilarColor(int a, int b) {
            if (a != 0 && b != 0) {
                if (a == b) {
                    return true;
                } else {
                    int deltaR = Math.abs(Color.red(a) - Color.red(b));
                    int deltaG = Math.abs(Color.green(a) - Color.green(b));
                    int deltaB = Math.abs(Color.blue(a) - Color.blue(b));
                    return deltaR <= EraserImageView.this.threshold && deltaG <= EraserImageView.this.threshold && deltaB <= EraserImageView.this.threshold;
                }
            }
            return false;
        }

        // Scanline flood fill: clears matching pixels left and right of each queued point
        // and queues matching neighbours above and below.
        @Override
        public Bitmap doInBackground(Void... params) {
            // A seed of 0 (fully transparent) ends the task with no history entry.
            if (this.seedColor == 0) {
                return null;
            }

            this.filledPoints = new Vector<>();
            // The pre-fill image is kept in backupBitmap. MagicWandRedoTask reads its pixels from
            // there, and setMode frees it when leaving magic-wand mode.
            EraserImageView.this.backupBitmap = EraserImageView.this.workBitmap.copy(EraserImageView.this.workBitmap.getConfig(), true);
            Bitmap filledBitmap = EraserImageView.this.workBitmap;
            Point startPoint = new Point(EraserImageView.this.seedPoint.x, EraserImageView.this.seedPoint.y);

            if (this.seedColor != 0) {
                // The fill works on an int array of the whole bitmap and writes it back in one
                // setPixels call after the queue is empty.
                int pixels[] = new int[EraserImageView.this.imageWidth * EraserImageView.this.imageHeight];
                filledBitmap.getPixels(pixels, 0, EraserImageView.this.imageWidth, 0, 0, EraserImageView.this.imageWidth, EraserImageView.this.imageHeight);

                LinkedList<Point> pointQueue = new LinkedList<>();
                pointQueue.add(startPoint);

                while (true) {
                    while (pointQueue.size() > 0 && (startPoint = pointQueue.poll()) != null) {
                        Point nextPoint;
                        int color = pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)];
                        if (this.isSimilarColor(color, this.seedColor)) {
                            // The run is cleared leftward from the queued point, then rightward
                            // from x + 1; each cleared pixel queues the matching pixels directly
                            // above and below it.
                            nextPoint = new Point(startPoint.x + 1, startPoint.y);
                            for (; startPoint.x > 0 && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)], this.seedColor); startPoint.x--) {
                                pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)] = 0;
                                this.filledPoints.add(new Point(startPoint.x, startPoint.y));
                                if (startPoint.y > 0 && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y - 1, EraserImageView.this.imageWidth)], this.seedColor)) {
                                    pointQueue.add(new Point(startPoint.x, startPoint.y - 1));
                                }

                                if (startPoint.y < EraserImageView.this.imageHeight && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y + 1, EraserImageView.this.imageWidth)], this.seedColor)) {
                                    pointQueue.add(new Point(startPoint.x, startPoint.y + 1));
                                }
                            }

                            if (startPoint.y > 0 && startPoint.y < EraserImageView.this.imageHeight && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)], this.seedColor)) {
                                pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)] = 0;
                                this.filledPoints.add(new Point(startPoint.x, startPoint.y));
                            }

                            while (nextPoint.x < EraserImageView.this.imageWidth && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y, EraserImageView.this.imageWidth)], this.seedColor)) {
                                pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y, EraserImageView.this.imageWidth)] = 0;
                                this.filledPoints.add(new Point(nextPoint.x, nextPoint.y));
                                if (nextPoint.y > 0 && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y - 1, EraserImageView.this.imageWidth)], this.seedColor)) {
                                    pointQueue.add(new Point(nextPoint.x, nextPoint.y - 1));
                                }

                                if (nextPoint.y < EraserImageView.this.imageHeight && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y + 1, EraserImageView.this.imageWidth)], this.seedColor)) {
                                    pointQueue.add(new Point(nextPoint.x, nextPoint.y + 1));
                                }

                                nextPoint.x++;
                            }

                            if (nextPoint.y > 0 && nextPoint.y < EraserImageView.this.imageHeight && nextPoint.x < EraserImageView.this.imageWidth && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y, EraserImageView.this.imageWidth)], this.seedColor)) {
                                pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y, EraserImageView.this.imageWidth)] = 0;
                                this.filledPoints.add(new Point(nextPoint.x, nextPoint.y));
                            }
                        }
                    }

                    //更新bitmap
                    filledBitmap.setPixels(pixels, 0, EraserImageView.this.imageWidth, 0, 0, EraserImageView.this.imageWidth, EraserImageView.this.imageHeight);
                    break;
                }
            }

            // The fill is stored as an entry with an empty path and a copy of the cleared points,
            // inserted above historyIndex; redo entries are then removed as in trimRedoHistory.
            EraserImageView.this.paths.add(EraserImageView.this.historyIndex + 1, new Path());
            EraserImageView.this.brushSizes.add(EraserImageView.this.historyIndex + 1, EraserImageView.this.brushSize);
            EraserImageView.this.modes.add(EraserImageView.this.historyIndex + 1, EraserImageView.this.modeMagicWand);
            EraserImageView.this.squareFlags.add(EraserImageView.this.historyIndex + 1, EraserImageView.this.squareBrush);
            EraserImageView.this.fillPoints.add(EraserImageView.this.historyIndex + 1, new Vector<>(this.filledPoints));
            EraserImageView.this.erasingFlags.add(EraserImageView.this.historyIndex + 1, EraserImageView.this.erasing);
            ++EraserImageView.this.historyIndex;

            for (int i = EraserImageView.this.historyIndex + 1; EraserImageView.this.paths.size() > i; ) {
                EraserImageView.this.paths.remove(i);
                EraserImageView.this.brushSizes.remove(i);
                EraserImageView.this.modes.remove(i);
                EraserImageView.this.squareFlags.remove(i);
                EraserImageView.this.fillPoints.remove(i);
                EraserImageView.this.erasingFlags.remove(i);
            }

            // The listener is called from the background thread here.
            if (EraserImageView.this.actionListener != null) {
                EraserImageView.this.actionListener.onActionComplete(EraserImageView.currentMode);
            }

            // Makes the next onDraw skip painting currentPath onto the refilled bitmap.
            EraserImageView.this.layoutChanged = true;
            return null;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // Runs on the UI thread after the fill: closes the dialog, redraws, and clears
            // floodFillRunning so the next release can start a fill.
            EraserImageView.this.progressDialog.dismiss();
            EraserImageView.this.progressDialog = null;
            EraserImageView.this.invalidate();
            EraserImageView.this.floodFillRunning = false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            EraserImageView.this.progressDialog = new Dialog(EraserImageView.this.context);
            EraserImageView.this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            EraserImageView.this.progressDialog.setCancelable(false);
            EraserImageView.this.progressDialog.setContentView(R.layout.dialog_save_image);
            ((TextView) EraserImageView.this.progressDialog.findViewById(R.id.textView)).setText(EraserImageView.this.context.getString(R.string.please_wait));
            EraserImageView.this.progressDialog.show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class MagicWandRedoTask extends AsyncTask<Void, Void, Bitmap> {
        public int seedColor;
        public Vector<Point> filledPoints;

        public MagicWandRedoTask(int color) {
            this.seedColor = color;
        }

        /**
         * Removes the history entries above historyIndex like the outer trimRedoHistory, but
         * without notifying the listener.
         */
        public final void trimRedoHistory() {
            for (int i = EraserImageView.this.historyIndex + 1; EraserImageView.this.paths.size() > i; ) {
                EraserImageView.this.paths.remove(i);
                EraserImageView.this.brushSizes.remove(i);
                EraserImageView.this.modes.remove(i);
                EraserImageView.this.squareFlags.remove(i);
                EraserImageView.this.fillPoints.remove(i);
                EraserImageView.this.erasingFlags.remove(i);
            }
        }

        public boolean isSimilarColor(int a, int b) {
            if (a != 0 && b != 0) {
                if (a == b) {
                    return true;
                } else {
                    int deltaR = Math.abs(Color.red(a) - Color.red(b));
                    int deltaG = Math.abs(Color.green(a) - Color.green(b));
                    int deltaB = Math.abs(Color.blue(a) - Color.blue(b));
                    return deltaR <= EraserImageView.this.threshold && deltaG <= EraserImageView.this.threshold && deltaB <= EraserImageView.this.threshold;
                }
            } else {
                return false;
            }
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            if (this.seedColor == 0) {
                return null;
            } else {
                this.filledPoints = new Vector<>();
                // The seed point is the one stored by the last magic-wand release.
                Point startPoint = new Point(EraserImageView.this.seedPoint.x, EraserImageView.this.seedPoint.y);
                if (this.seedColor != 0) {
                    floodFill:
                    {
                        int[] pixels = new int[EraserImageView.this.imageWidth * EraserImageView.this.imageHeight];
                        EraserImageView.this.backupBitmap.getPixels(pixels, 0, EraserImageView.this.imageWidth, 0, 0, EraserImageView.this.imageWidth, EraserImageView.this.imageHeight);
                        LinkedList<Point> pointQueue = new LinkedList<>();
                        pointQueue.add(startPoint);

                        while (true) {
                            while (pointQueue.size() > 0) {
                                startPoint = pointQueue.poll();
                                if (startPoint == null) {
                                    break floodFill;
                                }
                                int color = pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)];
                                if (this.isSimilarColor(color, this.seedColor)) {
                                    Point nextPoint = new Point(startPoint.x + 1, startPoint.y);
                                    for (; startPoint.x > 0 && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)], this.seedColor); startPoint.x--) {
                                        pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)] = 0;
                                        this.filledPoints.add(new Point(startPoint.x, startPoint.y));
                                        if (startPoint.y > 0 && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y - 1, EraserImageView.this.imageWidth)], this.seedColor)) {
                                            pointQueue.add(new Point(startPoint.x, startPoint.y - 1));
                                        }

                                        if (startPoint.y < EraserImageView.this.imageHeight && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y + 1, EraserImageView.this.imageWidth)], this.seedColor)) {
                                            pointQueue.add(new Point(startPoint.x, startPoint.y + 1));
                                        }
                                    }

                                    if (startPoint.y > 0 && startPoint.y < EraserImageView.this.imageHeight && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)], this.seedColor)) {
                                        pixels[EraserImageView.this.pixelIndex(startPoint.x, startPoint.y, EraserImageView.this.imageWidth)] = 0;
                                        this.filledPoints.add(new Point(startPoint.x, startPoint.y));
                                    }

                                    while (nextPoint.x < EraserImageView.this.imageWidth && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y, EraserImageView.this.imageWidth)], this.seedColor)) {
                                        pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y, EraserImageView.this.imageWidth)] = 0;
                                        this.filledPoints.add(new Point(nextPoint.x, nextPoint.y));
                                        if (nextPoint.y > 0 && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y - 1, EraserImageView.this.imageWidth)], this.seedColor)) {
                                            pointQueue.add(new Point(nextPoint.x, nextPoint.y - 1));
                                        }

                                        if (nextPoint.y < EraserImageView.this.imageHeight && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y + 1, EraserImageView.this.imageWidth)], this.seedColor)) {
                                            pointQueue.add(new Point(nextPoint.x, nextPoint.y + 1));
                                        }

                                        nextPoint.x++;
                                    }

                                    if (nextPoint.y > 0 && nextPoint.y < EraserImageView.this.imageHeight && nextPoint.x < EraserImageView.this.imageWidth && this.isSimilarColor(pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y, EraserImageView.this.imageWidth)], this.seedColor)) {
                                        pixels[EraserImageView.this.pixelIndex(nextPoint.x, nextPoint.y, EraserImageView.this.imageWidth)] = 0;
                                        this.filledPoints.add(new Point(nextPoint.x, nextPoint.y));
                                    }
                                }
                            }

                            EraserImageView.this.workBitmap.setPixels(pixels, 0, EraserImageView.this.imageWidth, 0, 0, EraserImageView.this.imageWidth, EraserImageView.this.imageHeight);
                            break floodFill;
                        }
                    }

                    // If the newest entry is a fill and is also the top of the list, its points
                    // are replaced, so redoing a fill does not add another entry.
                    if (EraserImageView.this.historyIndex >= 0 && EraserImageView.this.modes.get(EraserImageView.this.historyIndex) == EraserImageView.this.modeMagicWand && EraserImageView.this.historyIndex == EraserImageView.this.modes.size() - 1) {
                        EraserImageView.this.fillPoints.set(EraserImageView.this.historyIndex, new Vector<>(this.filledPoints));
                        return null;
                    }

                    // Otherwise the fill is added as a new entry above historyIndex, and redo
                    // entries are trimmed.
                    EraserImageView.this.paths.add(EraserImageView.this.historyIndex + 1, new Path());
                    EraserImageView.this.brushSizes.add(EraserImageView.this.historyIndex + 1, EraserImageView.this.brushSize);
                    EraserImageView.this.modes.add(EraserImageView.this.historyIndex + 1, EraserImageView.this.modeMagicWand);
                    EraserImageView.this.squareFlags.add(EraserImageView.this.historyIndex + 1, EraserImageView.this.squareBrush);
                    EraserImageView.this.fillPoints.add(EraserImageView.this.historyIndex + 1, new Vector<>(this.filledPoints));
                    EraserImageView.this.erasingFlags.add(EraserImageView.this.historyIndex + 1, EraserImageView.this.erasing);
                    ++EraserImageView.this.historyIndex;
                    this.trimRedoHistory();
                }

                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // Closes the dialog and clears floodFillRunning so another fill can start.
            EraserImageView.this.progressDialog.dismiss();
            EraserImageView.this.invalidate();
            EraserImageView.this.floodFillRunning = false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            EraserImageView.this.progressDialog = new Dialog(EraserImageView.this.context);
            EraserImageView.this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            EraserImageView.this.progressDialog.setCancelable(false);
            EraserImageView.this.progressDialog.setContentView(R.layout.dialog_save_image);
            ((TextView) EraserImageView.this.progressDialog.findViewById(R.id.textView)).setText(EraserImageView.this.context.getString(R.string.please_wait));
            EraserImageView.this.progressDialog.show();
        }
    }
}
