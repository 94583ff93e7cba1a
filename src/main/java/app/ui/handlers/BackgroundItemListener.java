/*
 * Implements the empty selection interface and carries the BackgroundActivity;
 * RecyclerTouchListener casts back to this class to reach the activity's views.
 */
package app.ui.handlers;

import app.ui.touch.RecyclerTouchListener;

import com.caldelia.backgrounderaser.main.activities.BackgroundActivity;

public class BackgroundItemListener implements RecyclerTouchListener.SelectionListener{

    public final BackgroundActivity activity;

    public BackgroundItemListener(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }
}
