package app.eraser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.common.util.DisplayUtils;

/**
 * The magnifier drawn near the top corner while erasing; EraserImageView fills its fields.
 */
public class LoupeView extends View {
    /**
     * These are filled in from outside; onDraw draws nothing until active is true and shaderPaint
     * is set.
     */
    public boolean active = false;
    public boolean onLeft = true;
    public boolean square = false;
    public Paint shaderPaint;
    public int radius;

    public LoupeView(Context context) {
        super(context);
    }

    /**
     * Draws a circle (or square) of radius with shaderPaint, centred 75 dp from the top and from
     * the left or right edge.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.active && this.shaderPaint != null) {
            int offset = DisplayUtils.dpToPx(this.getContext(), 75);
            // Example: at density 2 the offset is 150 px, so on the right the centre sits 150 px
            // in from the right edge.
            float cx = this.onLeft ? offset : this.getWidth() - offset;
            float cy = offset;
            if (this.square) {
                // For the square, radius is half the side length.
                canvas.drawRect(cx - this.radius, cy - this.radius, cx + this.radius, cy + this.radius, this.shaderPaint);
            } else {
                canvas.drawCircle(cx, cy, this.radius, this.shaderPaint);
            }
        }
    }
}
