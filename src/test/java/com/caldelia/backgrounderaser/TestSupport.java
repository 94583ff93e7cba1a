package com.caldelia.backgrounderaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Input and waiting shared by the tests: a picture written as a PNG, the app's permissions, and a
 * main looper that runs until the worker threads have handed their results back.
 */
public final class TestSupport {

    /**
     * Static helpers only, so no instances are made.
     */
    private TestSupport() {
    }

    /**
     * Writes a width x height PNG: a plain ground with a filled rectangle of another colour in its
     * middle half.
     */
    public static File writePicture(File file, int width, int height, int ground, int shape) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ground);
        Paint paint = new Paint();
        paint.setColor(shape);
        // Example: 200x100 gives a rectangle from (50, 25) to (150, 75).
        canvas.drawRect(width / 4f, height / 4f, width * 3 / 4f, height * 3 / 4f, paint);
        // The file's path must include a parent directory; it is created here if missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void grantPermissions() {
        // Granted through the shadow, so checkSelfPermission reports all three granted, as
        // arePermissionsGranted needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Runs the main looper and its clock, letting worker threads and AsyncTasks post back, until
     * the condition holds; fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock, because idling moves only the looper's own clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks due within the next 20 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked after one idle pass, so idleUntil(() -> true) just flushes
            // the looper once.
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // A real sleep gives worker threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the crop screen on the intent a screen started it with: answers its picture request with
     * the given result and picture, and hands back the crop screen with its result set.
     */
    public static ShadowActivity runCrop(Intent intent, int pickResult, Uri picture) {
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(cropper);
        // On setup the crop screen asks for a picture, and this is that request.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A null picture answers with no data intent.
        shadow.receiveResult(pick, pickResult, picture == null ? null : new Intent().setData(picture));
        // Cleared so callers do not see the picture request among the started activities.
        shadow.clearNextStartedActivities();
        return shadow;
    }
}
