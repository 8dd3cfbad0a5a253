/*
 * Robolectric tests that open the gallery through the launcher's button and run it against a real
 * folder, PhotoSuit under the public Pictures directory. Each test writes small solid-colour JPEGs
 * there with save, opens the gallery with open, and reads the grid's child views directly. name
 * returns the label at a position, and longPress answers the delete dialog. The tests fix the
 * order of the names, the placeholder shown for an empty folder, the banner that appears only when
 * online, the extras passed to the share screen, and deletion down to the last photo.
 */
package com.zentatix.photosuit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    File folder;
    GalleryActivity gallery;
    GridView grid;

    @Before
    public void mount() {
        // Storage is marked mounted before each test so that the folder lookup resolves to the
        // shadowed external directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder the gallery lists; save writes every test photo here.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoSuit");
        folder.mkdirs();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide instance, so it is torn down after each test to keep one
        // test's loads out of the next.
        Glide.tearDown();
    }

    /**
     * Writes a 20x20 bitmap of a single colour as a quality-100 JPEG, so each cell's picture can
     * be identified by its centre pixel.
     */
    private File save(String name, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Opens the gallery from the launcher's button and lays out its grid. */
    private void open() {
        MainActivity main = Screens.launch();
        Screens.click(main, "Gallery");
        gallery = Screens.next(main, GalleryActivity.class);
        grid = gallery.findViewById(R.id.gallery_grid_view);
        // Idling the main looper runs the queued layout and adapter work, so the grid's children
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the name label inside a grid cell; this works only after open has laid out the grid.
     */
    private String name(int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_name)).getText().toString();
    }

    /**
     * Calls the long-click listener directly, clicks the given button on the newest dialog, then
     * idles so the deletion and the grid refresh finish.
     */
    private void longPress(int position, int button) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSavedPhotosNamesDescendingEachWithItsPicture() throws Exception {
        save("1.jpg", Color.RED);
        File ten = save("10.jpg", Color.GREEN);
        save("9.jpg", Color.BLUE);
        open();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.imageview).getVisibility());
        assertEquals(3, grid.getChildCount());
        // Names sort as strings, not as numbers: "9.jpg" comes before "10.jpg" because '9' is
        // greater than '1', and "10.jpg" comes before "1.jpg" because '0' is greater than '.'.
        assertEquals("9.jpg", name(0));
        assertEquals("10.jpg", name(1));
        assertEquals("1.jpg", name(2));
        assertEquals(ten.getAbsolutePath(), ((TextView) grid.getChildAt(1).findViewById(R.id.txt_path)).getText().toString());

        ImageView picture = grid.getChildAt(1).findViewById(R.id.img_theme);
        // Glide decodes off the main thread, so the test polls up to 200 times, roughly 2 seconds,
        // idling the looper between sleeps until a bitmap drawable appears.
        for (int tries = 0; tries < 200 && !(picture.getDrawable() instanceof BitmapDrawable); tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The centre pixel must be green within 8 to allow for JPEG loss, and red near 0 shows the
        // cell did not load the red 1.jpg.
        assertEquals(255, Color.green(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)), 8);
        assertEquals(0, Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)), 8);
    }

    @Test
    public void noPhotosShowThePlaceholderAndTheUpArrowCloses() {
        open();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.imageview).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        Toolbar toolbar = gallery.findViewById(R.id.tool_bar);
        // The Up arrow is the toolbar's ImageButton child; clicking every such child avoids
        // relying on its index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void bannerShowsOnlyWhenOnline() {
        open();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.adView).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network puts the app offline, and open runs again so a fresh gallery reads the
        // new state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertEquals(View.GONE, gallery.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tappingAPhotoOpensShareWithIt() throws Exception {
        File first = save("2.jpg", Color.RED);
        File second = save("1.jpg", Color.BLUE);
        open();
        // Position 1 holds 1.jpg, because "2.jpg" sorts first.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        ShareActivity share = Screens.next(gallery, ShareActivity.class);
        Intent intent = share.getIntent();
        assertEquals(second.getAbsolutePath(), intent.getStringExtra("path"));
        // The share intent carries the tapped index along with both lists in display order.
        assertEquals(1, intent.getIntExtra("current", -1));
        assertArrayEquals(new String[]{first.getAbsolutePath(), second.getAbsolutePath()}, intent.getStringArrayExtra("FilePathStrings"));
        assertArrayEquals(new String[]{"2.jpg", "1.jpg"}, intent.getStringArrayExtra("FileNameStrings"));
    }

    @Test
    public void longPressAsksAndYesDeletesThePhoto() throws Exception {
        File first = save("2.jpg", Color.RED);
        File second = save("1.jpg", Color.BLUE);
        open();
        // Negative keeps both the file and both cells.
        longPress(0, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        assertEquals(2, grid.getChildCount());

        longPress(0, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(1, grid.getChildCount());
        assertEquals("1.jpg", name(0));

        // Deleting the last photo switches the screen to the placeholder.
        longPress(0, DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.imageview).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }
}
