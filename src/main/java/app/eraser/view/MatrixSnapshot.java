package app.eraser.view;

import android.graphics.PointF;

/**
 * A 2-D vector, used for the line between the two fingers of a gesture.
 */
public class MatrixSnapshot extends PointF {

    public MatrixSnapshot() {
        super();
    }

    /**
     * The angle in degrees turned from vector a to vector b.
     */
    public static float delta(MatrixSnapshot a, MatrixSnapshot b) {
        return (float) Math.toDegrees(Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }
}
