/*
 * Handles the release of the smoothing seek bar on SmoothActivity. Zero restores the backup bitmap
 * as the result. Any other value runs the activity's computeSmoothResult on a new thread while a
 * non-cancelable progress dialog is shown. The dialog's dismiss listener passes the one-slot
 * result array to showResultImage, so the worker and the display meet through that array and
 * through the dismissal.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldelia.backgrounderaser.R;
import com.caldelia.backgrounderaser.main.activities.SmoothActivity;

public class SmoothProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final SmoothActivity activity;

    public SmoothProgressListener(SmoothActivity activity) {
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

        // Zero means no smoothing, so the backup bitmap itself becomes the result and no
        // background work runs.
        if (seekBar.getProgress() == 0) {
            activity.imageViewMain.setImageBitmap(activity.resultBitmap = activity.backupBitmap);
        } else {
            // The source bitmap and the progress are read on the UI thread before the worker
            // starts.
            Bitmap mutableBitmap = activity.backupBitmap;
            int progress = seekBar.getProgress();
            final Dialog dialogProgress = new Dialog(activity);
            dialogProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogProgress.setCancelable(false);
            dialogProgress.setContentView(R.layout.dialog_save_image);
            TextView textViewMessage = dialogProgress.findViewById(R.id.textView);
            textViewMessage.setText(activity.getString(R.string.message_processing));
            dialogProgress.show();

            // The one-element array lets the worker lambda store its bitmap where the dismiss
            // listener can read it.
            final Bitmap[] bitmaps = new Bitmap[1];

            Thread thread = new Thread(() -> activity.computeSmoothResult(bitmaps, mutableBitmap, progress, dialogProgress));

            thread.start();

            dialogProgress.setOnDismissListener(dialogInterface -> activity.showResultImage(bitmaps, dialogInterface));
        }

    }
}
