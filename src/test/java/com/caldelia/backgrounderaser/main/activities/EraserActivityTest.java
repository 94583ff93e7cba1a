/*
 * Drives EraserActivity under Robolectric with a generated 320 by 320 picture and checks each tool
 * by reading pixels of the view's workBitmap, where GROUND or SHAPE means untouched and zero means
 * cleared. Each test calls open() first. It then sends taps, strokes and slider releases through
 * helpers that run the main looper and draw a frame after each input, so posted work finishes
 * before assertions. Undo and redo are awaited through the shared AppUtils.loadingDialog field,
 * and flood fills through eraserView.floodFillRunning.
 */
package com.caldelia.backgrounderaser.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.common.base.core.shared.utils.AppUtils;
import app.eraser.view.EraserImageView;

import com.caldelia.backgrounderaser.R;
import com.caldelia.backgrounderaser.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {
    /**
     * GROUND and SHAPE are the two colours written into the picture. OFF is added to every
     * single-finger y because the assertions expect tools to act OFF pixels above the finger, so a
     * touch at y 160 + OFF changes row 160.
     */
    private static final int GROUND = 0xFFC8C8C8, SHAPE = 0xFFA0A0A0, OFF = 100;

    /**
     * Passes the picture's file Uri as a string under uriFlag. It then waits until workBitmap is
     * loaded and the latest dialog has closed, which assumes setup shows a dialog.
     */
    private EraserActivity open() throws Exception {
        File png = TestSupport.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png"), 320, 320, GROUND, SHAPE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class).putExtra("uriFlag", Uri.fromFile(png).toString());
        EraserActivity a = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> a.eraserView.workBitmap != null && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** Clicks a tool and lets the screen draw a frame, as the device does after every change. */
    private static void click(EraserActivity a, int id) {
        a.findViewById(id).performClick();
        frame(a);
    }

    /**
     * The decor view must already have a nonzero laid-out size, since Bitmap.createBitmap rejects
     * a zero width or height.
     */
    private static void frame(EraserActivity a) {
        TestSupport.idleUntil(() -> true);
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** One finger: down at the first point, moves through the rest, up at the last; a frame after each. */
    private static void stroke(EraserActivity a, float... xy) {
        long t = SystemClock.uptimeMillis();
        int n = xy.length;
        // The loop runs one step past the last pair, and i equal to n sends ACTION_UP at the last
        // point through j. With values x0, y0, x1, y1, i 0 is DOWN at the first point, i 2 is MOVE
        // at the second, and i 4 is UP at the second again. With only two values the stroke is a
        // tap.
        for (int i = 0; i <= n; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int j = Math.min(i, n - 2);
            a.eraserView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[j], xy[j + 1], 0));
            frame(a);
        }
    }

    /**
     * A null AppUtils.loadingDialog is taken as the sign that the history replay has finished.
     */
    private static void undoOrRedo(EraserActivity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idleUntil(() -> AppUtils.loadingDialog == null);
    }

    private static int px(EraserActivity a, int x, int y) {
        return a.eraserView.workBitmap.getPixel(x, y);
    }

    /**
     * setProgress does not call onStopTrackingTouch, so the stop callback is called directly, as
     * when a finger lifts off the slider.
     */
    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void magicWandClearsSimilarGroundAndThresholdRerunsFromBackup() throws Exception {
        EraserActivity a = open();
        click(a, R.id.linearAuto);
        // A wand tap at (40, 40) is expected to clear the ground both there and at the far corner
        // (300, 300), while the centre keeps SHAPE.
        stroke(a, 40, 40 + OFF);
        TestSupport.idleUntil(() -> !a.eraserView.floodFillRunning);
        assertEquals(0, px(a, 40, 40));
        assertEquals(0, px(a, 300, 300));
        assertEquals(SHAPE, px(a, 160, 160));

        // Progress 40 must give threshold 50, wide enough to clear the shape too.
        release(a.seekBarThreshold, 40);
        TestSupport.idleUntil(() -> !a.eraserView.floodFillRunning);
        assertEquals(50, a.eraserView.threshold);
        assertEquals(0, px(a, 160, 160));

        // At progress 0 the shape returns while the ground stays cleared, so each rerun starts
        // from the backup, not from the last result.
        release(a.seekBarThreshold, 0);
        TestSupport.idleUntil(() -> !a.eraserView.floodFillRunning);
        assertEquals(SHAPE, px(a, 160, 160));
        assertEquals(0, px(a, 40, 40));
    }

    @Test
    public void brushStrokeClearsAlongItAndSlidersSetSizeAndOffset() throws Exception {
        EraserActivity a = open();
        click(a, R.id.linearEraser);
        // The stroke runs along row 60 from x 20 to 200. Row 72 and x 260 must stay GROUND, so the
        // brush reaches fewer than 12 rows off the line and nothing past the stroke's end.
        stroke(a, 20, 60 + OFF, 120, 60 + OFF, 200, 60 + OFF);
        assertEquals(0, px(a, 100, 60));
        assertEquals(0, px(a, 180, 60));
        assertEquals(GROUND, px(a, 100, 72));
        assertEquals(GROUND, px(a, 260, 60));

        ((SeekBar) a.findViewById(R.id.seekBarSize)).setProgress(38);
        a.seekBarOffset.setProgress(150);
        frame(a);
        assertEquals(40, a.eraserView.brushSize);
        assertEquals(50, a.eraserView.yOffset);
        // With offset 50 the touch at y 250 acts on row 200, and a 40 pixel brush covers about
        // rows 180 to 220. Row 216 is cleared, while rows 224 and 150 are not.
        stroke(a, 20, 200 + 50, 200, 200 + 50);
        assertEquals(0, px(a, 60, 216));
        assertEquals(GROUND, px(a, 60, 224));
        assertEquals(GROUND, px(a, 60, 150));
    }

    @Test
    public void repairStrokePaintsOriginalPixelsBack() throws Exception {
        EraserActivity a = open();
        click(a, R.id.linearEraser);
        stroke(a, 20, 160 + OFF, 300, 160 + OFF);
        assertEquals(0, px(a, 150, 160));
        click(a, R.id.linearRepair);
        // Repair over x 40 to 200 must bring back each original colour, GROUND at x 60 and SHAPE
        // at x 150. x 280 lies outside the repair stroke and stays cleared.
        stroke(a, 40, 160 + OFF, 200, 160 + OFF);
        assertEquals(GROUND, px(a, 60, 160));
        assertEquals(SHAPE, px(a, 150, 160));
        assertEquals(0, px(a, 280, 160));
    }

    @Test
    public void lassoCutsInsideOrOutsideWithOneHistoryEntry() throws Exception {
        EraserActivity a = open();
        click(a, R.id.linearLasso);
        stroke(a, 100, 100 + OFF, 220, 100 + OFF, 220, 220 + OFF, 100, 220 + OFF);
        click(a, R.id.textViewCutInside);
        assertEquals(0, px(a, 160, 160));
        assertEquals(GROUND, px(a, 50, 50));
        // Switching to cut outside restores the inside and clears the outside. It must still leave
        // one path at history index 0, so a switch replaces the cut instead of adding an entry.
        click(a, R.id.textViewCutOutSide);
        assertEquals(SHAPE, px(a, 160, 160));
        assertEquals(0, px(a, 50, 50));
        assertEquals(1, a.eraserView.paths.size());
        assertEquals(0, a.eraserView.historyIndex);
    }

    @Test
    public void pinchZoomsAndPansAndLaterStrokesFollowTheZoom() throws Exception {
        EraserActivity a = open();
        click(a, R.id.linearZoom);
        long t = SystemClock.uptimeMillis();
        // Finger 0 goes down at x 100 and finger 1 at x 140, then they move to 60 and 180. The gap
        // grows from 40 to 120, so the expected scale is 120 / 40 = 3.
        fingers(a, t, MotionEvent.ACTION_DOWN, 1, 100, 140);
        // The pointer actions carry the changing pointer's index, here 1, above
        // ACTION_POINTER_INDEX_SHIFT.
        fingers(a, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100, 140);
        fingers(a, t, MotionEvent.ACTION_MOVE, 2, 60, 180);
        fingers(a, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 60, 180);
        fingers(a, t, MotionEvent.ACTION_UP, 1, 60, 180);
        assertEquals(3f, a.relativeMain.getScaleX(), 0.01f);
        // A one-finger drag from x 60 to 90 must move the container by 30.
        fingers(a, t, MotionEvent.ACTION_DOWN, 1, 60, 180);
        fingers(a, t, MotionEvent.ACTION_MOVE, 1, 90, 180);
        assertEquals(30f, a.relativeMain.getTranslationX(), 0.01f);

        click(a, R.id.linearEraser);
        assertEquals(a.relativeMain.getScaleX(), a.eraserView.zoom, 0f);
        assertEquals(6, a.eraserView.brushSize);
        // At zoom 3 the brush is 6 and the offset shrinks as well. 60 + 100 / 3 is 93 in integer
        // division, and that touch clears row 60 but not row 66.
        stroke(a, 20, 60 + OFF / 3, 200, 60 + OFF / 3);
        assertEquals(0, px(a, 100, 60));
        assertEquals(GROUND, px(a, 100, 66));
    }

    /**
     * Pointer ids count up from 0. Pointer 0 sits at x0, every other pointer at x1, and all sit at
     * y 150. Events go to relativeMain, the container that is scaled and moved, not to the eraser
     * view. The trailing obtain arguments are meta state, button state, x and y precision, device
     * id, edge flags, source and flags.
     */
    private static void fingers(EraserActivity a, long t, int action, int count, float x0, float x1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 150;
        }
        a.relativeMain.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void undoAndRedoStepThroughTheStrokes() throws Exception {
        EraserActivity a = open();
        click(a, R.id.linearEraser);
        stroke(a, 20, 40 + OFF, 300, 40 + OFF);
        stroke(a, 20, 160 + OFF, 300, 160 + OFF);
        // The first undo removes only the later stroke, and the second removes the earlier one.
        // Redo reapplies them in the same order.
        undoOrRedo(a, R.id.linearUndo);
        assertEquals(0, px(a, 40, 40));
        assertEquals(SHAPE, px(a, 150, 160));
        undoOrRedo(a, R.id.linearUndo);
        assertEquals(GROUND, px(a, 40, 40));
        undoOrRedo(a, R.id.linearRedo);
        assertEquals(0, px(a, 40, 40));
        assertEquals(SHAPE, px(a, 150, 160));
        undoOrRedo(a, R.id.linearRedo);
        assertEquals(0, px(a, 150, 160));
    }

    @Test
    public void resetYesRebuildsTheEditorFromTheOriginal() throws Exception {
        EraserActivity a = open();
        click(a, R.id.linearEraser);
        stroke(a, 20, 160 + OFF, 300, 160 + OFF);
        EraserImageView old = a.eraserView;
        click(a, R.id.linearReset);
        // The reset is confirmed through the dialog's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A new EraserImageView must replace the old one as child 1 of relativeMain, show the
        // original pixels, and start at history index -1.
        TestSupport.idleUntil(() -> a.eraserView != old && a.eraserView.workBitmap != null);
        assertNotSame(old, a.eraserView);
        assertEquals(a.eraserView, a.relativeMain.getChildAt(1));
        assertEquals(SHAPE, px(a, 150, 160));
        assertEquals(GROUND, px(a, 40, 160));
        assertEquals(-1, a.eraserView.historyIndex);
    }

    @Test
    public void changeBackgroundCyclesFiveBackgrounds() throws Exception {
        EraserActivity a = open();
        int[] colours = {0xFFA5D6A7, 0xFF90CAF9, 0xFFFFCC80, 0xFFCE93D8, 0xFFB0BEC5};
        for (int i = 0; i < 5; i++) {
            click(a, R.id.linearChangeBackground);
            Bitmap shown = ((BitmapDrawable) a.imageViewBackground.getDrawable()).getBitmap();
            // The index is expected to start at 1 and wrap. For i 0 to 4, (i + 1) % 5 + 1 gives 2,
            // 3, 4, 5, 1.
            assertEquals((i + 1) % 5 + 1, a.backgroundIndex);
            assertEquals(colours[i], shown.getPixel(160, 160));
        }
    }

    @Test
    public void doneSavesErasedPngAndOpensSmooth() throws Exception {
        EraserActivity a = open();
        click(a, R.id.linearEraser);
        stroke(a, 20, 160 + OFF, 300, 160 + OFF);
        click(a, R.id.linearDone);
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SmoothActivity.class.getName(), next.getComponent().getClassName());
        // Unlike the incoming Uri string, the uriFlag passed on is a plain file path inside the
        // save directory.
        File saved = new File(next.getStringExtra("uriFlag"));
        assertEquals(new File(AppUtils.getSaveDirectory(a)), saved.getParentFile());
        Bitmap png;
        try (InputStream in = new FileInputStream(saved)) {
            png = BitmapFactory.decodeStream(in);
        }
        assertEquals(0, Color.alpha(png.getPixel(150, 160)));
        assertEquals(SHAPE, png.getPixel(150, 100));
        assertEquals(GROUND, png.getPixel(40, 40));
    }

    @Test
    public void historyEndsChangeNothingAndNewStrokeDropsRedoTail() throws Exception {
        EraserActivity a = open();
        Bitmap start = a.eraserView.getFinalBitmap();
        // Undo with nothing recorded must leave index -1 and the picture equal to the one taken
        // before any edit.
        undoOrRedo(a, R.id.linearUndo);
        assertEquals(-1, a.eraserView.historyIndex);
        assertTrue(start.sameAs(a.eraserView.workBitmap));

        click(a, R.id.linearEraser);
        stroke(a, 20, 40 + OFF, 300, 40 + OFF);
        stroke(a, 20, 160 + OFF, 300, 160 + OFF);
        undoOrRedo(a, R.id.linearUndo);
        // A stroke after an undo drops the undone stroke, leaving two paths at index 1.
        stroke(a, 20, 280 + OFF, 300, 280 + OFF);
        assertEquals(2, a.eraserView.paths.size());
        assertEquals(1, a.eraserView.historyIndex);
        Bitmap end = a.eraserView.getFinalBitmap();
        // Redo at the newest entry changes nothing, and row 160 keeps SHAPE because the dropped
        // stroke cannot return.
        undoOrRedo(a, R.id.linearRedo);
        assertEquals(1, a.eraserView.historyIndex);
        assertTrue(end.sameAs(a.eraserView.workBitmap));
        assertEquals(SHAPE, px(a, 150, 160));
    }

    @Test
    public void lassoSwitchIsKeptInHistoryForReplay() throws Exception {
        EraserActivity a = open();
        click(a, R.id.linearLasso);
        stroke(a, 100, 100 + OFF, 220, 100 + OFF, 220, 220 + OFF, 100, 220 + OFF);
        // Four switches still leave one path. Undo then redo must replay only the last choice,
        // cutting outside.
        click(a, R.id.textViewCutInside);
        click(a, R.id.textViewCutOutSide);
        click(a, R.id.textViewCutInside);
        click(a, R.id.textViewCutOutSide);
        assertEquals(1, a.eraserView.paths.size());
        undoOrRedo(a, R.id.linearUndo);
        assertEquals(GROUND, px(a, 50, 50));
        undoOrRedo(a, R.id.linearRedo);
        assertEquals(0, px(a, 50, 50));
        assertEquals(SHAPE, px(a, 160, 160));
    }
}
