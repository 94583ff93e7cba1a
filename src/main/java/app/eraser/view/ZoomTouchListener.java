/*
 * Moves a view by its translation on one-finger drags and scales it on two-finger pinches. Each
 * event goes first to the TransformGestureDetector, whose ScaleListener sets the scale, then to
 * the pan code, which keeps the last raw pointer position between events.
 */
package app.eraser.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans the touched view with one finger and scales it with a two-finger pinch.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    public boolean touchEnabled = true;
    public boolean zoomEnabled = true;
    public float minZoom = 0.5F;
    public float maxZoom = 8.0F;
    public float lastX;
    public float lastY;
    public TransformGestureDetector gestureDetector = new TransformGestureDetector(new ScaleListener());

    public ZoomTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.zoomEnabled) {
            this.gestureDetector.onTouchEvent(view, event);
        }
        if (this.touchEnabled) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.lastX = event.getRawX();
                    this.lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        // Raw screen coordinates keep the view's own movement out of the position
                        // the next event reports.
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - this.lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - this.lastY);
                    }
                    // Updated on multi-finger moves too, so a later drag resumes from here.
                    this.lastX = event.getRawX();
                    this.lastY = event.getRawY();
                    break;
            }
        }
        // Consumes every event so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Scales the view by the pinch, kept within minZoom..maxZoom.
     */
    public class ScaleListener extends TransformGestureDetector.TransformListener {
        @Override
        public boolean onTransform(View view, TransformGestureDetector detector) {
            float scale = view.getScaleX() * detector.getScaleFactor();
            // Example: scale 3 with fingers spreading from 100 to 200 px gives 6; doubling again
            // gives 12, held at maxZoom 8.
            scale = Math.max(ZoomTouchListener.this.minZoom, Math.min(ZoomTouchListener.this.maxZoom, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
            return false;
        }
    }
}
