/*
 * Fills SmoothActivity's five view fields from an inflated view and routes taps on the save view
 * to onViewClicked; unbind clears both again.
 */
package com.caldelia.backgrounderaser.main.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldelia.backgrounderaser.R;

public class SmoothActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind uses it to detect a repeated call.
     */
    public SmoothActivity target;
    /**
     * Kept only so unbind can remove its click listener.
     */
    public View imageViewSaveView; // Matches R.id.imageViewSave

    public SmoothActivity_ViewBinding(final SmoothActivity smoothActivity, View source) {
        this.target = smoothActivity;
        // findRequiredViewAsType throws when the id is absent or the view has a different type,
        // naming the field in the message.
        smoothActivity.imageViewBackground = Utils.findRequiredViewAsType(source, R.id.imageViewBackground, "field 'imageViewBackground'", ImageView.class);
        smoothActivity.imageViewMain = Utils.findRequiredViewAsType(source, R.id.imageViewMain, "field 'imageViewMain'", ImageView.class);
        smoothActivity.relativeMain = Utils.findRequiredViewAsType(source, R.id.relativeMain, "field 'relativeMain'", RelativeLayout.class);
        smoothActivity.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
        smoothActivity.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);

        // Bound for the click handler only; the activity has no field for this view.
        this.imageViewSaveView = Utils.findRequiredView(source, R.id.imageViewSave, "method 'onViewClicked'");
        // The debouncing listener drops rapid repeat taps, so one press opens one save dialog.
        imageViewSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                smoothActivity.onViewClicked(view);
            }
        });
    }

    /**
     * Clears the bound fields and the save listener; a second call throws because target is
     * already null.
     */
    @Override
    public void unbind() {
        SmoothActivity activity = this.target;
        if (activity != null) {
            this.target = null;
            // After unbind the activity's view fields read null, so anything that touches them
            // later finds no view.
            activity.imageViewBackground = null;
            activity.imageViewMain = null;
            activity.relativeMain = null;
            activity.seekBar = null;
            activity.frameLayout = null;
            this.imageViewSaveView.setOnClickListener(null);
            this.imageViewSaveView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
