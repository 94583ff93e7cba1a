/*
 * Maps the seek bar position to the brush radius of the activity's eraser view and redraws the
 * view after every change.
 */
package app.ui.handlers;

import android.widget.SeekBar;

import com.caldelia.backgrounderaser.main.activities.EraserActivity;

public class EraserRadiusListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;

    public EraserRadiusListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        if (activity.eraserView != null) {
            // The offset of 2 keeps the radius above zero: progress 0 gives radius 2, and progress
            // 50 gives 52.
            activity.eraserView.setRadius(progress + 2);
            activity.eraserView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
