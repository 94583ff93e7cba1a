/*
 * Connects the two selection buttons in an inflated view to SelectionActivity.onViewClicked and
 * removes those listeners in unbind.
 */
package com.caldelia.backgrounderaser.main.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldelia.backgrounderaser.R;

public class SelectionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses it to detect a repeated call.
     */
    public SelectionActivity target;

    public View linearSelectView, linearMyEditsView;

    public SelectionActivity_ViewBinding(SelectionActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, naming the bound method in the message.
        this.linearSelectView = Utils.findRequiredView(source, R.id.linearSelect, "method 'onViewClicked'");
        // The debouncing listener drops rapid repeat taps, so one press starts the permission flow
        // once.
        linearSelectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // Same handler as linearSelect; onViewClicked tells the two buttons apart by view id.
        this.linearMyEditsView = Utils.findRequiredView(source, R.id.linearMyEdits, "method 'onViewClicked'");
        linearMyEditsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Removes the click listeners; a second call throws because target is already null.
     */
    @Override
    public void unbind() {
        SelectionActivity activity = this.target;
        if (activity != null) {
            this.target = null;
            this.linearSelectView.setOnClickListener(null);
            this.linearSelectView = null;
            this.linearMyEditsView.setOnClickListener(null);
            this.linearMyEditsView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
