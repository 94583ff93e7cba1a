/*
 * Runs the selection screen. Each button stores a pending action and then runs the storage and
 * camera permission check through Dexter, showing an explanation dialog when permissions are
 * missing and a settings dialog when one is permanently denied. Once permissions are granted, My
 * edits opens directly or behind the interstitial, and Select starts the crop screen. The cropped
 * URI comes back in onActivityResult and is kept in imageUri until openEditor launches the eraser
 * and clears it. pendingAction and imageUri carry the user's choice across these asynchronous
 * callbacks.
 */
package com.caldelia.backgrounderaser.main.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common.base.core.shared.utils.AppUtils;
import app.ui.handlers.SelectionTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.caldelia.backgrounderaser.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.List;

public class SelectionActivity extends AppCompatActivity {
    /**
     * Returning from the app details screen with this code makes onActivityResult ask for the
     * permissions again.
     */
    private static final int PERMISSION_SETTINGS_REQUEST_CODE = 123;
    /**
     * Any pendingAction other than PENDING_MY_EDITS, including the initial 0, leads to the crop
     * screen once permissions are granted.
     */
    private static final int PENDING_SELECT = 1;
    private static final int PENDING_MY_EDITS = 3;

    /**
     * Written by onViewClicked before the permission flow starts and read only in
     * onPermissionsChecked to choose the destination.
     */
    public int pendingAction = 0;
    /**
     * Set from a successful crop and read by openEditor; null makes openEditor open My edits
     * instead of the eraser.
     */
    public Uri imageUri;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        ButterKnife.bind(this);

        AppUtils.fillUnifiedFrameLayout(this, findViewById(R.id.frameLayoutUnified));
        AppUtils.logScreen("Selection");

        // The ad is created and loaded once per activity; it is shown after a crop or before My
        // edits, whichever comes first.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequest adRequest = AppUtils.createAdRequest();
            interstitialAd.loadAd(adRequest);
            // The listener receives this activity, so ad events can call back into it.
            interstitialAd.setAdListener(new SelectionTask(this));
        }
    }

    @OnClick({R.id.linearSelect, R.id.linearMyEdits})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linearSelect:
                pendingAction = PENDING_SELECT;
                break;
            case R.id.linearMyEdits:
                pendingAction = PENDING_MY_EDITS;
                break;
            default:
                // Unknown ids return here, so neither pendingAction nor the permission flow is
                // touched.
                return;
        }
        // Both buttons share one permission path; which screen follows is decided later from
        // pendingAction.
        checkPermissionsOrShowRationale();
    }

    /**
     * When AppUtils.arePermissionsGranted is false, an explanation dialog is shown first and
     * permissions are requested only after Grant; Cancel just closes it.
     */
    public final void checkPermissionsOrShowRationale() {
        if (!AppUtils.arePermissionsGranted(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.need_permissions));
            alertDialog.setMessage(getString(R.string.need));
            DialogInterface.OnClickListener grantListener = (dialog, which) -> {
                try {
                    dialog.cancel();
                } catch (Exception ignored) {

                }
                // cancel() failures are swallowed so the request still runs after Grant.
                requestPermissions();
            };
            alertDialog.setPositiveButton(getString(R.string.grant), grantListener);
            DialogInterface.OnClickListener cancelListener = (dialog, which) -> {
                try {
                    dialog.cancel();
                } catch (Exception ignored) {

                }
            };
            alertDialog.setNegativeButton(getString(R.string.cancel), cancelListener);
            alertDialog.show();
        } else {
            requestPermissions();
        }
    }

    public final void requestPermissions() {
        // All three permissions are requested together and answered in one report; a Dexter error
        // is shown as a toast instead.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if (pendingAction == PENDING_MY_EDITS) {
                        // When the ad is shown, the next screen is left to the ad listener rather
                        // than started here.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(SelectionActivity.this, MyEditsActivity.class));
                        }
                    } else {
                        // The crop result returns to onActivityResult under
                        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.ActivityBuilder activityBuilder = AppUtils.createCropBuilder();
                        activityBuilder.setGuidelines(CropImageView.Guidelines.ON);
                        activityBuilder.start(SelectionActivity.this);
                    }
                }
                // Checked independently of the grant branch. A permanent denial sends the user to
                // settings, while a plain denial shows the explanation dialog again, which repeats
                // until the user grants or cancels.
                if (report.getDeniedPermissionResponses().size() > 0) {
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        showSettingsDialog();
                    } else {
                        checkPermissionsOrShowRationale();
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the token lets the system prompt appear without a separate rationale
                // at this point.
                token.continuePermissionRequest();
            }
        }).withErrorListener(error -> AppUtils.showToast(this, getString(R.string.error_permission))).check();
    }

    /**
     * Shown only after a permanent denial; the settings button leads to openAppSettings.
     */
    public void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.need_permissions);
        builder.setMessage(R.string.need);
        builder.setPositiveButton(R.string.go_to_settings, (dialog, which) -> openAppSettings(dialog, which));
        builder.setNegativeButton(R.string.cancels, (dialog, which) -> dialog.cancel());
        builder.show();
    }

    public void openAppSettings(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI takes its scheme from a string resource and uses this app's package name as its
        // scheme-specific part, so the details screen targets this app.
        Uri uri = Uri.fromParts(getString(R.string.package_label), getPackageName(), null);
        intent.setData(uri);
        // Started for a result so that coming back re-runs requestPermissions with whatever the
        // user changed.
        startActivityForResult(intent, PERMISSION_SETTINGS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before resultCode is checked, since it is only used in the RESULT_OK branch.
            CropImageView.CropResult result = AppUtils.getCropResult(data);
            // A successful crop with a null URI falls through to the invalid-format message, as
            // does the crop error result; any other result, such as a back press, is silently
            // ignored.
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                if (resultUri != null) {
                    // Stored before the ad is shown so that openEditor can still find it after the
                    // ad closes.
                    imageUri = resultUri;
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        openEditor();
                    }
                    // Returning here skips the invalid-format toast below.
                    return;
                }
            } else if (resultCode != CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                return;
            }
            AppUtils.showToast(this, getString(R.string.image_format_not_valid));
        } else if (requestCode == PERMISSION_SETTINGS_REQUEST_CODE) {
            // The fresh report decides again between proceeding, the explanation dialog and the
            // settings dialog.
            requestPermissions();
        }
    }

    /**
     * Called by SelectionTask once the interstitial closes: goes on to the editor, or to My edits
     * when no picture was cropped.
     */
    public static void continueToEditor(SelectionActivity activity) {
        activity.openEditor();
    }

    /**
     * Passes the URI as a string in the "uriFlag" extra; with no URI the target becomes
     * MyEditsActivity. imageUri is cleared after launching, so a second call without a new crop
     * opens My edits.
     */
    public final void openEditor() {
        Intent intent = new Intent(this, EraserActivity.class);
        if (imageUri != null) {
            intent.putExtra("uriFlag", imageUri.toString());
        } else {
            intent = new Intent(this, MyEditsActivity.class);
        }
        startActivity(intent);
        imageUri = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
