package app.eraser.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows a two-finger gesture and reports its start and each move to a TransformListener.
 */
public class TransformGestureDetector {
    /**
     * Midpoint of the two fingers.
     */
    public float focusX;
    public float focusY;
    /**
     * Vector from the first finger to the second.
     */
    public Vector2D currentVector = new Vector2D();
    public TransformListener listener;
    public boolean inProgress = false;
    public float currentSpan;
    public float previousSpan;

    public TransformGestureDetector(TransformListener listener) {
        this.listener = listener;
    }

    /**
     * Feeds one touch event; returns true while a two-finger gesture is in progress.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a gesture; a third finger going down does not
                // restart it.
                if (event.getPointerCount() == 2) {
                    this.update(event);
                    // previousSpan equals currentSpan at the start, so the first scale factor is
                    // 1.
                    this.previousSpan = this.currentSpan;
                    // The listener can refuse the gesture by returning false, and then move events
                    // are ignored.
                    this.inProgress = this.listener.onTransformBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.inProgress && event.getPointerCount() >= 2) {
                    // This is saved before update, so the scale factor covers one move event, not
                    // the whole gesture.
                    this.previousSpan = this.currentSpan;
                    this.update(event);
                    this.listener.onTransform(view, this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any finger lifting ends the gesture, and it restarts only on a pointer down that
                // leaves exactly two pointers.
                this.inProgress = false;
                break;
        }
        return this.inProgress;
    }

    /**
     * Reads focus, finger vector and finger distance from the first two pointers.
     */
    private void update(MotionEvent event) {
        // Only pointer indices 0 and 1 are read; any further fingers are ignored.
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        this.focusX = (x0 + x1) / 2.0F;
        this.focusY = (y0 + y1) / 2.0F;
        this.currentVector.set(x1 - x0, y1 - y0);
        this.currentSpan = this.currentVector.length();
    }

    /**
     * Finger distance now over the distance at the previous begin or move event.
     */
    public float getScaleFactor() {
        // Example: a span going from 100 to 120 gives 1.2. A zero previous span, with both fingers
        // at one point, gives 1 instead of dividing by zero.
        return this.previousSpan > 0 ? this.currentSpan / this.previousSpan : 1.0F;
    }

    /**
     * Receives gesture callbacks; override the ones needed.
     */
    public static class TransformListener {
        public boolean onTransformBegin(View view, TransformGestureDetector detector) {
            return true;
        }

        public boolean onTransform(View view, TransformGestureDetector detector) {
            return false;
        }
    }
}
