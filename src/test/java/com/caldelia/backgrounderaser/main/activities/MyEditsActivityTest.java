/*
 * Checks MyEditsActivity against PNG files written straight into the save directory with chosen
 * modification times. Each test builds the activity after writing the files and waits on the
 * RecyclerView's child count. It then drives rows through their share and delete buttons.
 * deleteRow confirms the delete dialog, so later assertions see the list after the file is gone.
 */
package com.caldelia.backgrounderaser.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.common.base.core.shared.utils.AppUtils;
import app.ui.adapters.MyEditsAdapter;

import com.caldelia.backgrounderaser.R;
import com.caldelia.backgrounderaser.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyEditsActivityTest {

    /**
     * This is the directory the activity lists, taken from AppUtils.getSaveDirectory for the
     * application.
     */
    private final File saveDir = new File(AppUtils.getSaveDirectory(RuntimeEnvironment.getApplication()));

    /**
     * Writes a 60 by 40 picture and sets the modification time that decides its place in the list.
     */
    private File edit(String name, long modified) throws Exception {
        File file = TestSupport.writePicture(new File(saveDir, name), 60, 40, Color.WHITE, Color.GREEN);
        file.setLastModified(modified);
        return file;
    }

    /**
     * Clicks the row's delete icon, confirms with the positive button of the latest dialog, and
     * runs the looper so the removal is applied.
     */
    private static void deleteRow(MyEditsActivity a, int row) {
        a.recyclerView.getChildAt(row).findViewById(R.id.imageViewDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> true);
    }

    @Test
    public void listsNewestFirstWithThumbnailsSharesAndDeletes() throws Exception {
        // Files are written out of order: b is newest, then c, then a, so the adapter must list b,
        // c, a.
        File old = edit("a.png", 1_000_000_000_000L);
        File newest = edit("b.png", 1_000_000_300_000L);
        File middle = edit("c.png", 1_000_000_200_000L);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        MyEditsActivity a = Robolectric.buildActivity(MyEditsActivity.class).setup().get();
        MyEditsAdapter adapter = (MyEditsAdapter) a.recyclerView.getAdapter();
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), old.getPath()), adapter.paths);
        // Rows and thumbnails bind later, so the test waits for three children and for each
        // thumbnail to hold a bitmap.
        TestSupport.idleUntil(() -> a.recyclerView.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = a.recyclerView.getChildAt(i).findViewById(R.id.imageViewEdits);
            TestSupport.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        }

        // Sharing row 0 must wrap an ACTION_SEND in a chooser. Its stream must be a content Uri
        // under the app's provider authority that ends in b.png.
        a.recyclerView.getChildAt(0).findViewById(R.id.imageViewShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.caldelia.backgrounderaser.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/b.png"));
        TestSupport.idleUntil(() -> true);

        // Deleting the top row must remove b.png from disk and from the adapter, and the data
        // layout stays visible with two rows left.
        deleteRow(a, 0);
        assertFalse(newest.exists());
        assertEquals(Arrays.asList(middle.getPath(), old.getPath()), adapter.paths);
        TestSupport.idleUntil(() -> a.recyclerView.getChildCount() == 2);
        assertEquals(View.VISIBLE, a.relativeLayoutData.getVisibility());
    }

    @Test
    public void deletingLastEditShowsEmptyStateAndCreateCropsIntoEraser() throws Exception {
        File only = edit("a.png", 1_000_000_000_000L);
        MyEditsActivity a = Robolectric.buildActivity(MyEditsActivity.class).setup().get();
        TestSupport.idleUntil(() -> a.recyclerView.getChildCount() == 1);
        // Deleting the only edit must hide the data layout and show the empty state.
        deleteRow(a, 0);
        assertFalse(only.exists());
        assertEquals(View.VISIBLE, a.relativeNoEdits.getVisibility());
        assertEquals(View.GONE, a.relativeLayoutData.getVisibility());

        // Create must start a crop for result with request code 203. Feeding back RESULT_OK with a
        // Uri as data must start EraserActivity with that Uri's string under uriFlag and finish
        // this screen.
        a.findViewById(R.id.buttonCreate).performClick();
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        Uri cropped = Uri.fromFile(new File(a.getCacheDir(), "cropped.png"));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(cropped));
        Intent eraser = shadowOf(a).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
        assertEquals(cropped.toString(), eraser.getStringExtra("uriFlag"));
        assertTrue(a.isFinishing());
        TestSupport.idleUntil(() -> true);
    }
}
