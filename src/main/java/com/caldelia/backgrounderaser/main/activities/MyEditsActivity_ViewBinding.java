/*
 * Connects MyEditsActivity's five bound fields and its click handler to the inflated views. The
 * constructor resolves each required view by id and routes clicks on the two create controls to
 * onViewClicked through debouncing listeners; unbind clears the fields and listeners again.
 */
package com.caldelia.backgrounderaser.main.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.caldelia.backgrounderaser.R;

public class MyEditsActivity_ViewBinding implements Unbinder {
    public MyEditsActivity target;

    public View textViewCreateView;

    public View buttonCreateView;

    /**
     * Each required lookup throws if its id is missing from source, so every view named here must
     * exist in the layout.
     */
    public MyEditsActivity_ViewBinding(final MyEditsActivity activity, View source) {
        this.target = activity;

        activity.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.relativeLayoutData = Utils.findRequiredViewAsType(source, R.id.relativeLayoutData, "field 'relativeLayoutData'", RelativeLayout.class);
        activity.frameLayoutUnified = Utils.findRequiredViewAsType(source, R.id.frameLayoutUnified, "field 'frameLayoutUnified'", FrameLayout.class);
        activity.relativeNoEdits = Utils.findRequiredViewAsType(source, R.id.relativeNoEdits, "field 'relativeNoEdits'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.textViewCreate, "method 'onViewClicked'");
        this.textViewCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.buttonCreate, "method 'onViewClicked'");
        this.buttonCreateView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    /**
     * A second call throws, because target is cleared on the first; detaching the two listeners
     * stops clicks from reaching the activity after unbinding.
     */
    @Override
    public void unbind() {
        MyEditsActivity activity = this.target;
        if (activity != null) {
            this.target = null;
            activity.frameLayout = null;
            activity.recyclerView = null;
            activity.relativeLayoutData = null;
            activity.frameLayoutUnified = null;
            activity.relativeNoEdits = null;
            this.textViewCreateView.setOnClickListener(null);
            this.textViewCreateView = null;
            this.buttonCreateView.setOnClickListener(null);
            this.buttonCreateView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
