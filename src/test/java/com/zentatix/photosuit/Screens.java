/*
 * Test helper that walks the app through its screens under Robolectric, starting from the
 * manifest's launcher intent. launch sets up MainActivity. pick clicks "Edit photo", checks the
 * picker request, and answers it with a file URI. next builds whichever activity the previous
 * screen started, from the intent it sent. The calls must run in that order, because next reads
 * the intent that MainActivity started after receiving the pick result. openEraser chains the
 * three steps.
 */
package com.zentatix.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.zentatix.photosuit.ImageEraser.EraserActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Drives the app's screens the way a user and the app itself do. */
public final class Screens {
    private Screens() {
    }

    /** Starts the activity the manifest names as launcher. */
    public static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zentatix.photosuit");
        // A missing launcher intent fails here with a NullPointerException; an intent for another
        // activity fails the assertion.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Clicks the view that shows the given word, as a finger would. */
    public static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitive containment, so the word must be unique on
        // screen; the word is used as the failure message.
        assertEquals(word, 1, found.size());
        found.get(0).performClick();
    }

    /** Picks the given file in the image picker that "Edit photo" opens. */
    public static void pick(MainActivity activity, File file) {
        click(activity, "Edit photo");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Without this clear, next() would get the picker intent back instead of the screen
        // started in answer to the result.
        shadowOf(activity).clearNextStartedActivities();
        // Delivers the result to onActivityResult as RESULT_OK, with the file URI as its data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Opens the screen that the given one asked for, with the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks the photo in the launcher and opens the eraser with it, as the app does. */
    public static EraserActivity openEraser(Bitmap photo) throws Exception {
        MainActivity main = launch();
        pick(main, writePng(photo));
        EraserActivity eraser = next(main, EraserActivity.class);
        // Runs tasks posted to the main looper during setup, so the eraser is returned only after
        // that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        return eraser;
    }

    /**
     * Writes the bitmap to a new file in the default temp directory; the quality 100 is ignored
     * because PNG is lossless.
     */
    public static File writePng(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
