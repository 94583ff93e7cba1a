/*
 * Applies the seek bar value as the eraser view's threshold only when the user releases the bar.
 * It then reruns the magic-wand fill with the last picked color.
 */
package app.ui.handlers;

import android.widget.SeekBar;

import app.eraser.view.EraserImageView;

import com.caldelia.backgrounderaser.main.activities.EraserActivity;

public class EraserThresholdListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;

    public EraserThresholdListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.eraserView != null) {
            // Progress is offset by 10, so 0 gives threshold 10 and 40 gives 50.
            activity.eraserView.setThreshold(seekBar.getProgress() + 10);
            // The redo runs only when a backup bitmap exists and no fill is running; the flag is
            // set before starting, so a second release cannot start a second task.
            if (activity.eraserView.backupBitmap != null && !activity.eraserView.floodFillRunning) {
                activity.eraserView.floodFillRunning = true;
                activity.eraserView.new MagicWandRedoTask(EraserImageView.pickedColor).execute();
            }
        }
    }
}
