package app.common.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisplayUtils {

    /**
     * Converts dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // Example: 75 dp at density 2.625 is 196.875, which rounds to 197 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
