/*
 * Robolectric tests for EraserActivity and its EraserView, run on a 100x100 photo whose left half
 * is red and right half blue. A pixel's colour shows which half it came from, and transparency
 * shows it was erased. Helpers build multi-pointer MotionEvents, draw strokes in view coordinates,
 * and map view points back to result pixels through the inverse of imageMatrix. The tests cover
 * brush width and offset, repair, undo and redo history, pan, pinch and rotation, reset through a
 * dialog, and where apply sends its result.
 */
package com.zentatix.photosuit.ImageEraser;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.zentatix.photosuit.ImageCrop.CropActivity;
import com.zentatix.photosuit.ImageEditor.Show_Image_Activity;
import com.zentatix.photosuit.ImageEraser.utils.Constant;
import com.zentatix.photosuit.R;
import com.zentatix.photosuit.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {
    EraserActivity activity;
    EraserActivity.EraserView view;

    @After
    public void clearSlot() {
        // flagImage is static and outlives the activity, so a value set here would change where
        // apply sends the next test's result.
        CropActivity.flagImage = "";
    }

    /** Picks a photo, left half red and right half blue, and opens the eraser as the launcher does. */
    private void open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(photo).drawRect(50, 0, 100, 100, blue);
        activity = Screens.openEraser(photo);
        view = activity.drawImg;
    }

    /** Taps a tool, then lets the screen lay itself out as a device does before the next touch. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float... xy) {
        // Coordinates arrive as x,y pairs, so count is half the array length, and each pointer's
        // id is its index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Builds a single event that carries every pointer; meta, button, device, edge, source and
        // flag values are 0 and both precisions are 1.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    /** A finger stroke from (x0, y) to (x1, y) in view pixels, drawn as a frame would before it lifts. */
    private void stroke(float x0, float x1, float y) {
        touch(ACTION_DOWN, x0, y);
        // Moves in 10 px steps, so a stroke from 20 to 300 makes 29 moves and the last one lands
        // exactly on 300.
        for (float x = x0; x <= x1; x += 10) {
            touch(ACTION_MOVE, x, y);
        }
        // A draw pass runs between the moves and the lift, the order a device produces, before the
        // result is sampled.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(ACTION_UP, x1, y);
    }

    /** The result's pixel under the given view point. */
    private int under(float x, float y) {
        Matrix inverse = new Matrix();
        // imageMatrix maps result pixels to view pixels, so its inverse takes a view point back to
        // the pixel under it; the int cast truncates toward zero.
        view.imageMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return view.resultBitmap.getPixel((int) point[0], (int) point[1]);
    }

    private void menu(int id) {
        // Idling first lets the options menu be built before an item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(id);
    }

    private void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each answer must also dismiss its dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eraseClearsTheStrokeAndTheSeekBarsSetWidthAndOffset() throws Exception {
        open();
        tap(R.id.imgErase);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek1).getVisibility());
        // Widths of 25 and below are ignored: the brush stays 100 wide.
        ((SeekBar) activity.findViewById(R.id.seek1)).setProgress(20);
        // A 100 px brush reaches y 140, which is 40 px from the stroke, but not y 200, which is
        // 100 px away.
        stroke(20, 300, 100);
        assertEquals(Color.TRANSPARENT, under(60, 100));
        assertEquals(Color.TRANSPARENT, under(250, 100));
        assertEquals(Color.TRANSPARENT, under(60, 140));
        // Below the stroke both halves keep their own colours, so only the swept band changed.
        assertEquals(Color.RED, under(60, 200));
        assertEquals(Color.BLUE, under(250, 200));

        // Width 30 and an offset of twice 50: the stroke clears 15 px either side of y 200.
        ((SeekBar) activity.findViewById(R.id.seek1)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.seek2)).setProgress(50);
        stroke(20, 300, 300);
        // y 225 is 25 px from the centre of the band, beyond its 15 px half-width, and y 300,
        // under the finger itself, stays red because the offset moved the band away.
        assertEquals(Color.TRANSPARENT, under(60, 200));
        assertEquals(Color.RED, under(60, 225));
        assertEquals(Color.RED, under(60, 300));
    }

    @Test
    public void repairPaintsTheOriginalBack() throws Exception {
        open();
        tap(R.id.imgErase);
        stroke(20, 300, 100);
        // Repair along the same path restores each half's own colour, red on the left and blue on
        // the right, taken from the original photo rather than a single fill.
        tap(R.id.imgRepair);
        stroke(20, 300, 100);
        assertEquals(Color.RED, under(60, 100));
        assertEquals(Color.BLUE, under(250, 100));
    }

    @Test
    public void undoAndRedoWalkTheStrokeHistory() throws Exception {
        open();
        tap(R.id.imgErase);
        // Undo and redo with no strokes leave the photo unchanged.
        tap(R.id.undo);
        tap(R.id.redo);
        assertEquals(Color.RED, under(60, 100));

        stroke(20, 300, 100);
        tap(R.id.undo);
        assertEquals(Color.RED, under(60, 100));
        tap(R.id.redo);
        assertEquals(Color.TRANSPARENT, under(60, 100));

        // A new stroke drops what could be redone.
        tap(R.id.undo);
        // This stroke is drawn after an undo; redo then leaves y 100 red while y 200 stays
        // cleared.
        stroke(20, 300, 200);
        tap(R.id.redo);
        assertEquals(Color.RED, under(60, 100));
        assertEquals(Color.TRANSPARENT, under(60, 200));
    }

    @Test
    public void zoomPansScalesAndTurnsThenErasingFollowsThePicture() throws Exception {
        open();
        float[] start = new float[9];
        view.imageMatrix.getValues(start);
        // A one-finger drag of (50, 30) shifts the matrix translation by the same amount.
        touch(ACTION_DOWN, 100, 100);
        touch(ACTION_MOVE, 150, 130);
        touch(ACTION_UP, 150, 130);
        float[] moved = new float[9];
        view.imageMatrix.getValues(moved);
        assertEquals(start[Matrix.MTRANS_X] + 50, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(start[Matrix.MTRANS_Y] + 30, moved[Matrix.MTRANS_Y], 0.01);

        // Fingers 200 px apart move to 300 px apart and turn from level to upright.
        touch(ACTION_DOWN, 60, 150);
        // The second pointer's index goes in the action's pointer-index bits.
        touch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 60, 150, 260, 150);
        // The fingers move from (60,150)-(260,150) to (160,0)-(160,300): the distance goes from
        // 200 to 300, a scale of 1.5, and the line between them turns from horizontal to vertical,
        // 90 degrees.
        touch(ACTION_MOVE, 160, 0, 160, 300);
        float[] turned = new float[9];
        view.imageMatrix.getValues(turned);
        // For a scaled, rotated matrix, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so hypot gives
        // the scale and atan2 gives the angle.
        assertEquals(1.5 * start[Matrix.MSCALE_X], Math.hypot(turned[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y]), 0.01);
        assertEquals(90, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.01);

        tap(R.id.imgErase);
        // After the turn, erasing clears the pixel under the finger. The point 80 px below,
        // outside the 50 px half-width, is checked only for opacity, because the turn decides
        // which half lies there.
        stroke(100, 220, 180);
        assertEquals(Color.TRANSPARENT, under(160, 180));
        assertTrue(Color.alpha(under(160, 260)) == 255);
    }

    @Test
    public void resetAsksAndYesDropsEveryStroke() throws Exception {
        open();
        tap(R.id.imgErase);
        stroke(20, 300, 100);
        menu(R.id.reset);
        // Negative keeps the stroke.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.TRANSPARENT, under(60, 100));

        menu(R.id.reset);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, under(60, 100));
        // After a confirmed reset, undo and redo find no history to replay, so the pixel stays
        // red.
        tap(R.id.undo);
        tap(R.id.redo);
        assertEquals(Color.RED, under(60, 100));
    }

    @Test
    public void applyHandsTheResultOnToShowImageOrItsSlot() throws Exception {
        open();
        menu(R.id.apply);
        // With flagImage empty, apply publishes the same result bitmap as both Constant.bitmap and
        // male, then starts Show_Image_Activity.
        assertSame(view.resultBitmap, Constant.bitmap);
        assertSame(view.resultBitmap, Show_Image_Activity.male);
        Screens.next(activity, Show_Image_Activity.class);

        open();
        // With a slot named, apply fills female instead and finishes without starting any screen.
        CropActivity.flagImage = "female";
        menu(R.id.apply);
        assertSame(view.resultBitmap, Show_Image_Activity.female);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAPhotoTheScreenTakesStrokesAndApplies() {
        // A null Constant.bitmap starts the eraser with no result bitmap; strokes and apply must
        // still work, and apply passes the null on.
        Constant.bitmap = null;
        activity = Robolectric.buildActivity(EraserActivity.class).setup().get();
        view = activity.drawImg;
        tap(R.id.imgErase);
        stroke(20, 300, 100);
        assertNull(view.resultBitmap);
        menu(R.id.apply);
        assertNull(Show_Image_Activity.male);
        Screens.next(activity, Show_Image_Activity.class);
    }
}
