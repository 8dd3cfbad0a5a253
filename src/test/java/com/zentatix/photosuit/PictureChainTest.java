/*
 * Robolectric tests that follow a photo from the eraser's apply through Show_Image_Activity and
 * FilterActivity to saving and sharing. applied pushes a solid green photo through the eraser, and
 * filtered continues to the filter screen and taps a thumbnail. overlay and pixel poll Picasso's
 * asynchronous load of the filter drawable. The tests check the snapshot Next stores, swapping
 * overlays, where Save writes with storage mounted or unmounted, the blended colour in the saved
 * file, the share intent, and the toast shown when writing fails.
 */
package com.zentatix.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zentatix.photosuit.ImageEditor.Show_Image_Activity;
import com.zentatix.photosuit.ImageEditor.ToolBarClass.Collection;
import com.zentatix.photosuit.ImageEraser.EraserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PictureChainTest {

    /** Empties the second slot, and clears Picasso by hand: it keeps one instance per process and refuses shutdown. */
    @After
    public void clearPicasso() throws Exception {
        // female is static and would otherwise carry over into the next test's
        // Show_Image_Activity.
        Show_Image_Activity.female = null;
        // Reflection reaches Picasso's private static singleton field; a null there means no test
        // has used Picasso yet.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        if (picasso != null) {
            Field dispatcher = Picasso.class.getDeclaredField("dispatcher");
            dispatcher.setAccessible(true);
            Object d = dispatcher.get(picasso);
            // Calls shutdown on the dispatcher found through reflection, then nulls the singleton
            // so the next use builds a new instance.
            Method shutdown = d.getClass().getDeclaredMethod("shutdown");
            shutdown.setAccessible(true);
            shutdown.invoke(d);
            singleton.set(null, null);
        }
    }

    /** A green photo through the eraser's apply into Show_Image_Activity. */
    private static Show_Image_Activity applied() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        EraserActivity eraser = Screens.openEraser(photo);
        // Apply runs with flagImage empty, so the eraser opens Show_Image_Activity itself.
        shadowOf(eraser).clickMenuItem(R.id.apply);
        return Screens.next(eraser, Show_Image_Activity.class);
    }

    /** Shows Show_Image_Activity's picture in FilterActivity with thumbnail i's filter over it. */
    private static FilterActivity filtered(int i) throws Exception {
        Show_Image_Activity show = applied();
        Screens.click(show, "Next");
        FilterActivity filter = Screens.next(show, FilterActivity.class);
        LinearLayout thumbnails = filter.findViewById(R.id.horizontalLinearLayout);
        // Child i of the strip is the thumbnail for Collection.filterIcon[i].
        thumbnails.getChildAt(i).performClick();
        // Passing 0 as before means it only waits for the first non-empty overlay.
        overlay(filter, 0);
        return filter;
    }

    /**
     * Waits until Picasso has laid a filter over the photo whose top left pixel is neither the
     * given one nor empty, and its fade-in has run, then returns that pixel.
     */
    private static int overlay(FilterActivity filter, int before) throws Exception {
        ImageView overlay = filter.findViewById(R.id.filterImage);
        // Polls up to 100 times; each pass advances the looper clock 50 ms and sleeps 10 ms, until
        // the top-left pixel is present and differs from before. A further 300 ms then lets the
        // fade finish.
        for (int tries = 0; tries < 100 && (pixel(overlay) == before || pixel(overlay) == 0); tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return pixel(overlay);
    }

    private static int pixel(ImageView view) {
        // 0 stands for no drawable, and a transparent top-left pixel also reads as 0, so overlay
        // keeps waiting in that case too.
        return view.getDrawable() == null ? 0 : shown(view).getPixel(0, 0);
    }

    private static Bitmap shown(ImageView view) {
        // Assumes a BitmapDrawable; any other drawable type throws ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showImageShowsTheAppliedPictureAndNextStoresWhatItShows() throws Exception {
        Show_Image_Activity show = applied();
        assertEquals(Color.GREEN, shown((ImageView) show.findViewById(R.id.male)).getPixel(50, 50));

        // The eraser finishes back here with a picture for the second slot.
        Bitmap female = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Show_Image_Activity.female = female;
        // Pausing and resuming runs onResume again, which reloads both static slots into their
        // views.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(show);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(show);
        assertEquals(female, shown((ImageView) show.findViewById(R.id.female)));

        Screens.click(show, "Next");
        LinearLayout container = show.findViewById(R.id.container);
        // The snapshot is as wide as the container, and the point a quarter across and halfway
        // down falls in the male view, which holds the green photo.
        assertEquals(container.getWidth(), Show_Image_Activity.finalImage.getWidth());
        assertEquals(Color.GREEN, Show_Image_Activity.finalImage.getPixel(container.getWidth() / 4, container.getHeight() / 2));
        FilterActivity filter = Screens.next(show, FilterActivity.class);
        // FilterActivity's main image shows finalImage.
        assertEquals(Show_Image_Activity.finalImage, shown((ImageView) filter.findViewById(R.id.imageView)));
    }

    @Test
    public void tappingAThumbnailLaysItsFilterOverThePhoto() throws Exception {
        FilterActivity filter = filtered(2);
        LinearLayout thumbnails = filter.findViewById(R.id.horizontalLinearLayout);
        assertEquals(Collection.filterIcon.length, thumbnails.getChildCount());
        assertTrue(thumbnails.getChildAt(0) instanceof RoundedImageView);
        ImageView overlay = filter.findViewById(R.id.filterImage);
        // 0x800000FF is blue at alpha 128, half transparent, which is the top-left pixel of filter
        // 2's overlay.
        assertEquals(0x800000FF, pixel(overlay));

        thumbnails.getChildAt(0).performClick();
        // Tapping thumbnail 0 swaps the overlay to 0x80FF0000, half-transparent red, so overlay
        // waits until the old blue pixel changes.
        assertEquals(0x80FF0000, overlay(filter, 0x800000FF));
    }

    @Test
    public void saveWritesThePhotoWithItsFilterAndShareSendsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FilterActivity filter = filtered(2);
        Screens.click(filter, "Save");
        ShareActivity share = Screens.next(filter, ShareActivity.class);
        String path = share.getIntent().getStringExtra("path");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // With storage mounted, the file goes under Pictures/PhotoSuit and its path is handed to
        // the media scanner.
        assertEquals(new File(pictures, "PhotoSuit"), new File(path).getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        // Green photo under a half-transparent blue filter.
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Green (0,255,0) under blue at alpha 128 blends to 255·127/255 = 127 green, 255·128/255 =
        // 128 blue and 0 red; the tolerance of 12 allows for JPEG loss.
        int photo = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2);
        assertEquals(0, Color.red(photo), 12);
        assertEquals(127, Color.green(photo), 12);
        assertEquals(128, Color.blue(photo), 12);
        // The share screen decodes the saved file, so the widths must match.
        assertEquals(saved.getWidth(), shown((ImageView) share.findViewById(R.id.imageView)).getWidth());

        Screens.click(share, "Share");
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutExternalStorageSaveGoesToInternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        FilterActivity filter = filtered(0);
        Screens.click(filter, "Save");
        String path = Screens.next(filter, ShareActivity.class).getIntent().getStringExtra("path");
        // With storage unmounted, the file is written under PipMagicPhotoFrames in the app's files
        // directory.
        assertEquals(new File(filter.getFilesDir(), "PipMagicPhotoFrames"), new File(path).getParentFile());
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNoShareScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Pictures must exist before a file can be created inside it.
        pictures.mkdirs();
        // A file where the app's folder belongs, so the photo cannot be written.
        assertTrue(new File(pictures, "PhotoSuit").createNewFile());
        FilterActivity filter = filtered(0);
        Screens.click(filter, "Save");
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());
    }
}
