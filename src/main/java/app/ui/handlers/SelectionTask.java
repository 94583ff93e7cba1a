package app.ui.handlers;

import c.d.b.b.a.c_2;

import com.caldelia.backgrounderaser.main.activities.SelectionActivity;

/**
 * Deferred callback that moves from selection to the editor once b() fires.
 */
public class SelectionTask extends c_2 {
    public final SelectionActivity activity;

    public SelectionTask(SelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
        SelectionActivity.continueToEditor(activity);
    }
}
