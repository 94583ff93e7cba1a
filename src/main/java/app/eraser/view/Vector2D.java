package app.eraser.view;

import android.graphics.PointF;

/**
 * A 2-D vector, used for the line between the two fingers of a gesture.
 */
public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    /**
     * The angle in degrees turned from vector a to vector b.
     */
    public static float delta(Vector2D a, Vector2D b) {
        // The result is not wrapped and lies between -360 and 360. For example, turning from (1,
        // 0) to (0, 1) gives 90.
        return (float) Math.toDegrees(Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }
}
