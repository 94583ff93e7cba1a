/*
 * Lists the images saved in the app's save directory, or shows an empty-state panel when there are
 * none, and lets the user start a new edit. onCreate binds the views and calls loadEdits, which
 * sorts the files with FileComparator and hands their paths to MyEditsAdapter. Either create
 * control opens the crop screen, and a successful crop starts EraserActivity with the result's URI
 * in the "uriFlag" extra and closes this screen.
 */
package com.caldelia.backgrounderaser.main.activities;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common.base.core.shared.utils.AppUtils;
import app.ui.adapters.MyEditsAdapter;
import app.eraser.core.util.FileComparator;

import com.caldelia.backgrounderaser.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MyEditsActivity extends AppCompatActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * loadEdits shows relativeLayoutData or relativeNoEdits, never both.
     */
    @BindView(R.id.relativeLayoutData)
    public RelativeLayout relativeLayoutData;
    @BindView(R.id.relativeNoEdits)
    public RelativeLayout relativeNoEdits;
    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;
    @BindView(R.id.frameLayoutUnified)
    public FrameLayout frameLayoutUnified;

    /**
     * Both create controls open the crop screen with guidelines and no fixed aspect ratio.
     */
    @OnClick({R.id.textViewCreate, R.id.buttonCreate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textViewCreate:
            case R.id.buttonCreate:
                AppUtils.createCropBuilder()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImageView.CropResult result = AppUtils.getCropResult(data);
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = result.getUri();
                if (resultUri != null) {
                    Intent intent = new Intent(this, EraserActivity.class);
                    // The URI is passed as a string, and finish() removes this screen so that
                    // going back does not return to the list.
                    intent.putExtra("uriFlag", resultUri.toString());
                    startActivity(intent);
                    finish();
                } else {
                    AppUtils.showToast(this, getString(R.string.image_format_not_valid));
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                AppUtils.showToast(this, getString(R.string.image_format_not_valid));
            }
        }
    }

    /**
     * Builds the list fresh on each call. A non-empty list shows the data panel and fills
     * frameLayout; an empty directory, a null listing, or any failure shows the empty panel and
     * fills frameLayoutUnified instead.
     */
    public void loadEdits() {
        // A local lookup of the same id as the bound field; the adapter and layout manager are set
        // on this instance.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        ArrayList<String> filesArrayList;
        try {
            String dir = AppUtils.getSaveDirectory(this);
            filesArrayList = new ArrayList<>();
            File f = new File(dir);
            File[] files = null;
            try {
                files = f.listFiles();
                if (files != null && files.length > 0) {
                    // FileComparator decides the display order, and the paths are added in that
                    // order.
                    Arrays.sort(files, new FileComparator());
                    for (File file : files) {
                        filesArrayList.add(file.getPath());
                    }
                }

            } catch (Exception e) {
                // A listing failure is treated the same as an empty directory.
                filesArrayList = null;
            }
            if (filesArrayList != null && filesArrayList.size() > 0) {
                relativeLayoutData.setVisibility(View.VISIBLE);
                relativeNoEdits.setVisibility(View.GONE);

                AppUtils.fillFrameLayout(this, frameLayout);

                recyclerView.setAdapter(new MyEditsAdapter(this, filesArrayList));
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            } else {
                relativeLayoutData.setVisibility(View.GONE);
                relativeNoEdits.setVisibility(View.VISIBLE);

                AppUtils.fillUnifiedFrameLayout(this, frameLayoutUnified);
            }
        } catch (Exception e) {
            // The outer catch covers failures outside the listing, such as in getSaveDirectory or
            // in filling the frames, and falls back to the empty panel.
            relativeLayoutData.setVisibility(View.GONE);
            relativeNoEdits.setVisibility(View.VISIBLE);

            AppUtils.fillUnifiedFrameLayout(this, frameLayoutUnified);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_edits);
        ButterKnife.bind(this);

        // The screen is logged before the list loads.
        AppUtils.logScreen("MyEdits");
        loadEdits();
    }
}
