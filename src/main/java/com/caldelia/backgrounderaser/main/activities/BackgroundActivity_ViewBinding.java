/*
 * Connects BackgroundActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up each required view by id, casts it, and routes clicks on the four clickable
 * views to onViewClicked; unbind undoes all of this. The clickable views are kept in fields so
 * that unbind can detach their listeners.
 */
package com.caldelia.backgrounderaser.main.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.caldelia.backgrounderaser.R;

public class BackgroundActivity_ViewBinding implements Unbinder {
    public BackgroundActivity target;

    public View relativeBackgroundView;

    public View imageViewBackView;

    public View imageViewBrightnessView;

    public View imageViewSaveView;

    /**
     * Butter Knife's required lookups throw when an id is absent from source, using the quoted
     * description, so a layout that lacks one of these views fails here.
     */
    public BackgroundActivity_ViewBinding(final BackgroundActivity activity, View source) {
        this.target = activity;

        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // relativeBackground is both a bound field and a click target, which is why its lookup
        // message names the field and the method.
        View view = Utils.findRequiredView(source, R.id.relativeBackground, "field 'relativeBackground' and method 'onViewClicked'");
        activity.relativeBackground = Utils.castView(view, R.id.relativeBackground, "field 'relativeBackground'", RelativeLayout.class);
        this.relativeBackgroundView = view;
        // Each click passes through DebouncingOnClickListener, which drops rapid repeat clicks
        // before onViewClicked sees them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.imageViewMain = Utils.findRequiredViewAsType(source, R.id.imageViewMain, "field 'imageViewMain'", ImageView.class);
        activity.seekBarContrast = Utils.findRequiredViewAsType(source, R.id.seekBarContrast, "field 'seekBarContrast'", AppCompatSeekBar.class);
        activity.linearSeekBar = Utils.findRequiredViewAsType(source, R.id.linearSeekBar, "field 'linearSeekBar'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onViewClicked'");
        this.imageViewBackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.imageViewBrightness, "method 'onViewClicked'");
        this.imageViewBrightnessView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.imageViewSave, "method 'onViewClicked'");
        this.imageViewSaveView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    /**
     * Clearing target first makes a second call throw; detaching the listeners stops the views
     * from calling into an activity whose fields are now null.
     */
    @Override
    public void unbind() {
        BackgroundActivity activity = this.target;
        if (activity != null) {
            this.target = null;
            activity.recyclerView = null;
            activity.relativeBackground = null;
            activity.imageViewMain = null;
            activity.seekBarContrast = null;
            activity.linearSeekBar = null;
            this.relativeBackgroundView.setOnClickListener(null);
            this.relativeBackgroundView = null;
            this.imageViewBackView.setOnClickListener(null);
            this.imageViewBackView = null;
            this.imageViewBrightnessView.setOnClickListener(null);
            this.imageViewBrightnessView = null;
            this.imageViewSaveView.setOnClickListener(null);
            this.imageViewSaveView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
