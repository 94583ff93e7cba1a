package app.ui.handlers;

import com.google.android.gms.ads.AdListener;

import com.caldelia.backgrounderaser.main.activities.SelectionActivity;

/**
 * Deferred callback that moves from selection to the editor once onAdClosed() fires.
 */
public class SelectionTask extends AdListener {
    public final SelectionActivity activity;

    public SelectionTask(SelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        SelectionActivity.continueToEditor(activity);
    }
}
