/*
 * Exercises SelectionActivity's buttons, its Dexter permission flow and its handling of crop
 * results. Robolectric records started activities without launching them. The tests therefore take
 * each recorded intent and either build the next activity by hand, as with DexterActivity and
 * TestSupport.runCrop, or feed a result back through receiveResult. Every click and answer is
 * followed by idling the main looper so posted work runs first. Tests that call
 * TestSupport.grantPermissions reach the crop directly, while the permission test starts without
 * it.
 */
package com.caldelia.backgrounderaser.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.caldelia.backgrounderaser.R;
import com.caldelia.backgrounderaser.TestSupport;
import com.karumi.dexter.DexterActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {

    private final File cache = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void selectCropsThePictureAndOpensTheEraserWithIt() throws Exception {
        TestSupport.grantPermissions();
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // With permissions granted, Select must start a crop for result with request code 203.
        ShadowActivity.IntentForResult crop = click(selection, R.id.linearSelect).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);

        File picture = TestSupport.writePicture(new File(cache, "in.png"), 40, 30, Color.WHITE, Color.RED);
        // Runs the cropper on the recorded intent with a 40 by 30 picture, then hands its result
        // back to this activity.
        ShadowActivity cropper = TestSupport.runCrop(crop.intent, Activity.RESULT_OK, Uri.fromFile(picture));
        assertEquals(Activity.RESULT_OK, cropper.getResultCode());
        shadowOf(selection).receiveResult(crop.intent, Activity.RESULT_OK, cropper.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Intent eraser = shadowOf(selection).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
        // The eraser must receive the cropper's result Uri as a string under uriFlag, and the
        // interstitial stays unloaded.
        assertEquals(cropper.getResultIntent().getData().toString(), eraser.getStringExtra("uriFlag"));
        assertFalse(selection.interstitialAd.isLoaded());
    }

    @Test
    public void myEditsOpensAfterTheInterstitial() {
        TestSupport.grantPermissions();
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();

        // My Edits must start MyEditsActivity while the interstitial is not loaded.
        Intent next = click(selection, R.id.linearMyEdits).getNextStartedActivity();

        assertEquals(MyEditsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(selection.interstitialAd.isLoaded());
    }

    @Test
    public void permissionReportOutcomesGrantedDeniedAndPermanentlyDenied() {
        // No permissions are granted here, so Select must first show the rationale dialog with the
        // need_permissions title.
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        click(selection, R.id.linearSelect);
        AlertDialog rationale = dialog(R.string.grant);
        assertEquals(selection.getString(R.string.need_permissions),
                ((TextView) rationale.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        DexterActivity dexter = answerDialog(selection, rationale);
        // Every requested permission is flagged to show a rationale. A denial with -1,
        // PackageManager.PERMISSION_DENIED, is then the plain denied case and must bring up a new
        // grant dialog.
        for (String permission : shadowOf(dexter).getLastRequestedPermission().requestedPermissions) {
            shadowOf(selection.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answerPermissions(dexter, -1);
        AlertDialog again = dialog(R.string.grant);
        assertNotSame(rationale, again);

        dexter = answerDialog(selection, again);
        // With the flag set to false, the same denial is the permanently denied case. It must
        // offer a settings dialog whose positive button opens the app details settings for result.
        for (String permission : shadowOf(dexter).getLastRequestedPermission().requestedPermissions) {
            shadowOf(selection.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        answerPermissions(dexter, -1);
        AlertDialog settingsDialog = dialog(R.string.go_to_settings);
        settingsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(selection).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        // Coming back from settings, even cancelled, must start Dexter again. Granting with 0,
        // PackageManager.PERMISSION_GRANTED, must then start CropImageActivity and finish Dexter.
        shadowOf(selection).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        dexter = startDexter(selection);
        answerPermissions(dexter, 0);
        ShadowActivity.IntentForResult crop = shadowOf(selection).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertTrue(dexter.isFinishing());
    }

    @Test
    public void cropResultCodesCancelledDoesNothingAndErrorToasts() throws Exception {
        TestSupport.grantPermissions();
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        ShadowActivity.IntentForResult crop = click(selection, R.id.linearSelect).getNextStartedActivityForResult();

        // A cancelled crop must start nothing and show no toast.
        ShadowActivity cancelled = TestSupport.runCrop(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, cancelled.getResultCode());
        shadowOf(selection).receiveResult(crop.intent, cancelled.getResultCode(), cancelled.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(selection).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A text file named .png cannot be decoded as a picture, so the cropper is expected to end
        // with code 204. That result must show the invalid-format toast and start nothing.
        File text = new File(cache, "notes.png");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not a picture");
        }
        ShadowActivity failed = TestSupport.runCrop(crop.intent, Activity.RESULT_OK, Uri.fromFile(text));
        assertEquals(204, failed.getResultCode());
        shadowOf(selection).receiveResult(crop.intent, failed.getResultCode(), failed.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selection.getString(R.string.image_format_not_valid), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(selection).getNextStartedActivity());
    }

    /**
     * Returns the activity's shadow so the caller can read what the click started.
     */
    private static ShadowActivity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity);
    }

    /**
     * Takes the latest dialog, asserts it is showing and that its positive button reads the given
     * string, and returns it.
     */
    private static AlertDialog dialog(int positive) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(positive),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    /**
     * Confirms the dialog and builds the Dexter activity it started.
     */
    private static DexterActivity answerDialog(Activity activity, AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return startDexter(activity);
    }

    /**
     * Consumes the next recorded start and builds it as a DexterActivity, so it must be called
     * right after something has started Dexter.
     */
    private static DexterActivity startDexter(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
    }

    /**
     * Answers the latest permission request with one result for every permission. It then idles so
     * the listener callbacks run before the caller asserts.
     */
    private static void answerPermissions(DexterActivity dexter, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
