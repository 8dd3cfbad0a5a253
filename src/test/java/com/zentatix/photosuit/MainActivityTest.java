/*
 * Robolectric tests of the launcher's two buttons, driven through the Screens helpers. A picked
 * PNG must reach the eraser as Constant.bitmap with its size and colour intact, and the gallery
 * button must open the gallery. An unreadable pick or a cancelled pick must open nothing.
 */
package com.zentatix.photosuit;

import static com.zentatix.photosuit.Screens.click;
import static com.zentatix.photosuit.Screens.launch;
import static com.zentatix.photosuit.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zentatix.photosuit.ImageEraser.EraserActivity;
import com.zentatix.photosuit.ImageEraser.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedPhotoOpensTheEraserAndGalleryOpensTheGallery() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        MainActivity activity = launch();
        // The written file is returned as the picker's result, so the launcher's real decode path
        // runs on it.
        pick(activity, Screens.writePng(photo));
        assertEquals(40, Constant.bitmap.getWidth());
        assertEquals(30, Constant.bitmap.getHeight());
        // The pixel is exact because PNG is lossless, unlike the JPEGs used elsewhere.
        assertEquals(Color.RED, Constant.bitmap.getPixel(5, 5));
        Screens.next(activity, EraserActivity.class);

        click(activity, "Gallery");
        Screens.next(activity, GalleryActivity.class);
    }

    @Test
    public void unreadablePickShowsAToastAndCancelDoesNothing() {
        // Cleared first because Constant.bitmap is static and may still hold an earlier test's
        // photo.
        Constant.bitmap = null;
        MainActivity activity = launch();
        // A missing file makes opening the stream fail, and the launcher turns that failure into a
        // toast.
        pick(activity, new File("/no/such/photo.png"));
        assertEquals("Could not load the photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, "Edit photo");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Clearing the recorded starts leaves only what the cancelled result itself would start.
        shadowOf(activity).clearNextStartedActivities();
        // A cancelled result carries no data, so nothing may be stored and nothing started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(Constant.bitmap);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
