/*
 * Provides a screen where the user removes or restores parts of a bitmap taken from
 * Constant.bitmap, then passes the edited copy on. The inner EraserView keeps the untouched
 * source, an editable copy drawn into through a canvas, and a pair of matrices that map between
 * view and bitmap coordinates. In brush mode each finger stroke is painted into the copy through
 * the inverse matrix; in zoom mode one and two finger gestures pan, scale and rotate the view
 * matrix. Finished strokes go into the activity's eraseHistory list, and undo, redo and reset
 * rebuild the copy by replaying that list over the source. Toolbar buttons switch modes and
 * recompute the inverse matrix, and the apply menu item publishes the result to static fields,
 * sometimes after an interstitial ad.
 */
package com.zentatix.photosuit.ImageEraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zentatix.photosuit.ImageCrop.CropActivity;
import com.zentatix.photosuit.ImageEditor.Show_Image_Activity;
import com.zentatix.photosuit.ImageEraser.utils.Constant;
import com.zentatix.photosuit.ImageEraser.utils.MyBean;
import com.zentatix.photosuit.R;

import java.util.ArrayList;

public class EraserActivity extends AppCompatActivity {
    /**
     * Static handle to the running instance, assigned in onCreate.
     */
    public static Activity activity;
    LinearLayout ln1;
    private SeekBar seek1;
    private SeekBar seek2;
    private Bitmap bmp;
    EraserView drawImg;
    /**
     * Shows the editable bitmap scaled into the view and handles touch, either as brush strokes
     * written into resultBitmap or as pan, pinch and rotate gestures on imageMatrix, depending on
     * toggle.
     */
    public class EraserView extends View {
        private Matrix thumbMatrix;
        /**
         * Editable copy at the source bitmap's own resolution; every stroke lands here and it is
         * what apply hands on. Stays null when setBitmap fails, which makes onDraw show the "No
         * image" text.
         */
        public Bitmap resultBitmap;
        final EraserActivity eraserActivity;
        public Context context;
        public Matrix savedMatrix;
        /**
         * Canvas backed by resultBitmap; its matrix is switched per draw so that paths recorded in
         * view coordinates land on the right bitmap pixels.
         */
        Canvas maskCanvas;
        /**
         * True means brush mode (erase or repair), false means zoom and pan mode.
         */
        boolean toggle;
        float lastDegree;
        float lastSpacing;
        float thumbScale;
        /**
         * Gesture state in zoom mode: 1 after a single finger goes down (pan), 2 once a second
         * finger is far enough from the first (pinch).
         */
        int touchMode;
        /**
         * Maps bitmap pixels to view pixels; changed by pinch, rotate and pan gestures.
         */
        public Matrix imageMatrix;
        PointF startPoint;
        PointF midPoint;
        float startDistance;
        float startAngle;
        float currentAngle;
        /**
         * Stays null until the first second-finger press in zoom mode; once filled, two-finger
         * moves also rotate.
         */
        float[] touchCoords;
        /**
         * Vertical distance in pixels between the finger and the brush cursor, so the stroke is
         * drawn above the finger where it stays visible.
         */
        int cursorOffset;
        /**
         * Half the stroke width; kept in step with brushPaint's stroke width so the cursor circle
         * matches what gets erased.
         */
        float brushRadius;
        private Bitmap bitmap;
        float touchX;
        float touchY;
        Paint brushPaint;
        Paint cursorPaint;
        Path eraserPath;
        private Bitmap thumbBitmap;
        private Bitmap sourceBitmap;
        private Shader bitmapShader;
        private int viewWidth;
        private int viewHeight;
        /**
         * Inverse of imageMatrix, turning view coordinates of a stroke into bitmap coordinates. It
         * is only refreshed in setBitmap and by the toolbar handlers, so it reflects imageMatrix
         * as it was at that moment.
         */
        Matrix inverseMatrix;
        private float lastX;
        private float lastY;
        float cursorX;
        float cursorY;


        public boolean isToggle() {
            return toggle;
        }


        /**
         * Switches to gesture mode; onTouchEvent then moves imageMatrix instead of drawing.
         */
        public void zoom() {
            setToggle(false);
        }


        /**
         * Switches to brush mode with a paint that copies pixels back from the source. The
         * shader's local matrix is imageMatrix while the mask canvas draws with its inverse, so
         * the two cancel: a source pixel at (x, y) is painted back at (x, y) in resultBitmap.
         * Clearing the xfermode turns off the CLEAR mode that eraser sets.
         */
        public void repair() {
            setToggle(true);
            Matrix localMatrix = new Matrix(imageMatrix);
            bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapShader.setLocalMatrix(localMatrix);
            brushPaint.setShader(bitmapShader);
            brushPaint.setColor(Color.WHITE);
            brushPaint.setXfermode(null);
        }

        /**
         * Moves the newest stroke onto the redo list and rebuilds the bitmap without it; does
         * nothing with no strokes.
         */
        public void undo() {
            if (eraserActivity.eraseHistory.isEmpty()) {
                return;
            }
            eraserActivity.redoHistory.add(eraserActivity.eraseHistory.remove(eraserActivity.eraseHistory.size() - 1));
            reErase();
            invalidate();
        }


        /**
         * Moves the newest undone stroke back onto the erase list and rebuilds the bitmap with it
         * included.
         */
        public void redo() {
            if (eraserActivity.redoHistory.isEmpty()) {
                return;
            }
            eraserActivity.eraseHistory.add(eraserActivity.redoHistory.remove(eraserActivity.redoHistory.size() - 1));
            reErase();
            invalidate();
        }


        public void setToggle(boolean t) {
            this.toggle = t;
            invalidate();
        }

        /**
         * Switches to brush mode with a paint whose CLEAR mode makes stroked pixels fully
         * transparent; the shader is dropped so the repair source is not used.
         */
        public void eraser() {
            setToggle(true);
            brushPaint.setColor(Color.TRANSPARENT);
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            brushPaint.setShader(null);
        }


        public void reset() {
            showResetDialog();
        }


        /**
         * Asks for confirmation; on yes both histories are emptied and the copy is rebuilt, which
         * leaves it equal to the original source.
         */
        @SuppressLint("NewApi")
        private void showResetDialog() {
            AlertDialog.Builder alertDialogBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new AlertDialog.Builder(eraserActivity);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(eraserActivity);
            }

            alertDialogBuilder.setTitle("Reset");
            alertDialogBuilder
                    .setMessage("Do you want to Reset?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            redoHistory.clear();
                            eraseHistory.clear();
                            reErase();
                            invalidate();
                            dialog.dismiss();
                        }

                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        /**
         * Rebuilds resultBitmap from scratch: clears it, draws the source at identity, then
         * replays each recorded stroke with the matrix and paint stored with it, oldest first, so
         * later strokes win where they overlap.
         */
        public void reErase() {
            maskCanvas.setMatrix(new Matrix());
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            maskCanvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, null);
            for (MyBean obj : eraserActivity.eraseHistory) {
                maskCanvas.setMatrix(obj.getMatrix());
                maskCanvas.drawPath(obj.getPath(), obj.getPaint());
            }
        }


        /**
         * Only stores the bitmap and sets defaults; the bitmap is laid out in onSizeChanged, once
         * the view size is known.
         */
        public EraserView(final EraserActivity eraserActivity, Context context, Bitmap b) {
            super(context);
            this.eraserActivity = eraserActivity;
            toggle = true;
            this.context = context;
            imageMatrix = new Matrix();
            savedMatrix = new Matrix();
            touchMode = 0;
            startPoint = new PointF();
            midPoint = new PointF();
            startDistance = 1.0F;
            touchCoords = null;
            startAngle = 0.0F;
            currentAngle = 0;
            cursorOffset = 140;
            brushRadius = 25.0F;
            this.bitmap = b;
            thumbScale = 0.0F;
            touchX = 50.0F;
            touchY = 100.0F;
            brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            brushPaint.setStyle(Paint.Style.STROKE);
            // Overwritten by eraser or repair before any stroke; the colour only shows through
            // drawing the "No image" text.
            brushPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            brushPaint.setDither(true);
            brushPaint.setStrokeJoin(Paint.Join.ROUND);
            brushPaint.setStrokeWidth(brushRadius * 2.0F);
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setStrokeWidth(5.0F);
            cursorPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            eraserPath = new Path();
            // Image drawn inside the brush cursor; onDraw scales it to the brush diameter.
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eraser_thumb);
            thumbMatrix = new Matrix();
        }

        @Override
        protected void onSizeChanged(int viewWidth, int viewHeight, int oldWidth, int oldHeight) {
            super.onSizeChanged(viewWidth, viewHeight, oldWidth, oldHeight);
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            setBitmap(bitmap);
        }


        /**
         * Fits the bitmap to cover the view: the larger scale of the two axes wins, so one side
         * may overflow. Example: view 1080x1920 and bitmap 540x1280 give scaleX 2.0 and scaleY
         * 1.5, so scale 2.0 shows the image at 1080x2560. A null bitmap throws at getWidth and the
         * catch leaves resultBitmap null.
         */
        private void setBitmap(Bitmap b) {
            try {
                sourceBitmap = b;
                resultBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
                float scaleX = (1.0F * viewWidth) / (b.getWidth() * 1.0F);
                float scaleY = (1.0F * viewHeight) / (b.getHeight() * 1.0F);
                float scale = scaleX > scaleY ? scaleX : scaleY;
                imageMatrix.setScale(scale, scale);
                maskCanvas = new Canvas(resultBitmap);
                inverseMatrix = new Matrix();
                imageMatrix.invert(inverseMatrix);
                maskCanvas.drawBitmap(b, 0.0F, 0.0F, null);
                Matrix localMatrix = new Matrix(imageMatrix);
                bitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(localMatrix);
            } catch (Exception ignored) {
            }
            // Existing strokes are dropped because their stored matrices refer to the old fit.
            eraserActivity.eraseHistory.clear();
            eraserActivity.redoHistory.clear();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (resultBitmap != null) {
                canvas.drawBitmap(resultBitmap, imageMatrix, null);

                if (toggle) {
                    cursorX = touchX;
                    // Cursor sits cursorOffset pixels above the finger, the same offset
                    // onTouchEvent applies to stroke points.
                    cursorY = touchY - cursorOffset;
                    // Scales the thumb image so its width equals the brush diameter; e.g. radius
                    // 50 and a 200 pixel wide image give 0.5.
                    thumbScale = (brushRadius * 2.0F) / (thumbBitmap.getWidth() * 1.0F);
                    thumbMatrix.setScale(thumbScale, thumbScale);
                    thumbMatrix.postTranslate(cursorX - brushRadius, cursorY - brushRadius);
                    canvas.drawCircle(cursorX, cursorY, brushRadius, cursorPaint);
                    canvas.drawBitmap(thumbBitmap, thumbMatrix, null);
                    // Small dot under the real finger position, radius a fortieth of the view
                    // width (integer division, 27 for a 1080 wide view).
                    canvas.drawCircle(touchX, touchY, viewWidth / 40, cursorPaint);
                    // The whole current path is drawn again on every frame; CLEAR and the source
                    // shader give the same pixels on a repeat, so the result only grows as the
                    // path grows.
                    maskCanvas.setMatrix(inverseMatrix);
                    maskCanvas.drawPath(eraserPath, brushPaint);
                }

            } else {
                // Reuses brushPaint for the placeholder text.
                brushPaint.setTextSize(50.0F);
                canvas.drawText("No image", viewWidth / 4, viewHeight / 2, brushPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            float x = touchX;
            float y = touchY - cursorOffset;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (toggle) {
                        // A new stroke starts a new branch of edits, so any strokes waiting to be
                        // redone are discarded.
                        if (!eraserActivity.redoHistory.isEmpty()) {
                            eraserActivity.redoHistory.clear();
                        }
                        startPath(x, y);
                    } else {
                        // Panning is measured from the matrix and finger position at press time,
                        // not added step by step.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!toggle) {
                        // Pinch starts only when the fingers are more than 10 pixels apart, which
                        // keeps the scale ratio away from a tiny divisor.
                        startDistance = getFingerSpacing(event);
                        if (startDistance > 10.0F) {
                            savedMatrix.set(imageMatrix);
                            computeMidPoint(midPoint, event);
                            touchMode = 2;
                        }
                        // Filling touchCoords marks that rotation is active; onTouchEvent only
                        // checks it for null.
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        startAngle = getRotationAngle(event);
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (toggle) {
                        extendPath(x, y);
                    } else {
                        // Pinch scales the saved matrix by the spacing ratio about the starting
                        // midpoint, e.g. fingers 200 apart at start and 300 now give a factor of
                        // 1.5.
                        if (touchMode == 2) {
                            float finalDistance = getFingerSpacing(event);
                            Log.d("TAG", "onTouchEvent: " + finalDistance);
                            if (finalDistance > 10.0F) {
                                imageMatrix.set(savedMatrix);
                                float scaleFactor = finalDistance / startDistance;
                                imageMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                            if (touchCoords != null) {
                                currentAngle = getRotationAngle(event);
                                // Rotates by the change in finger angle about the view centre; the
                                // break then skips the pan below for this event.
                                imageMatrix.postRotate(currentAngle - startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                                break;
                            }
                        }
                        // any other gesture state pans the image
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (toggle) {
                        finishPath();
                    }
                    break;
            }
            invalidate();
            return true;
        }

        /**
         * Starts a fresh path at the offset touch point and records it as the last smoothed point.
         */
        private void startPath(float positionX, float positionY) {
            eraserPath.reset();
            eraserPath.moveTo(positionX, positionY);
            lastX = positionX;
            lastY = positionY;
        }

        /**
         * Ignores moves under 4 pixels on both axes, then adds a quadratic curve with the last
         * point as control and the midpoint as end, which smooths the stroke. Example: last (100,
         * 100) and new (110, 104) add a curve ending at (105, 102).
         */
        private void extendPath(float lastX, float lastY) {
            float distanceX = Math.abs(lastX - this.lastX);
            float distanceY = Math.abs(lastY - this.lastY);
            if (distanceX >= 4.0F || distanceY >= 4.0F) {
                eraserPath.quadTo(this.lastX, this.lastY, (this.lastX + lastX) / 2.0F, (this.lastY + lastY) / 2.0F);
                this.lastX = lastX;
                this.lastY = lastY;
            }
        }

        private void finishPath() {
            // The curve stops at the midpoint of the last segment, so a straight line closes the
            // gap to the last accepted point.
            eraserPath.lineTo(lastX, lastY);
            // Records the finished stroke with the view-to-bitmap matrix and paint in force, so
            // reErase can replay it the same way.
            eraserActivity.eraseHistory.add(new MyBean(eraserPath, inverseMatrix, brushPaint));
            eraserPath.reset();
        }

        /**
         * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0; e.g.
         * pointer 0 at (200, 100) and pointer 1 at (100, 100) give 0. If reading the pointers
         * throws, the last value computed is returned.
         */
        private float getRotationAngle(MotionEvent event) {
            try {
                float x0 = event.getX(0);
                float x1 = event.getX(1);
                float y0 = event.getY(0);
                float y1 = event.getY(1);
                Log.d("TAG", "getRotationAngle: " + (float) Math.toDegrees(Math.atan2(y0 - y1, x0 - x1)));
                lastDegree = (float) Math.toDegrees(Math.atan2(y0 - y1, x0 - x1));
                return (float) Math.toDegrees(Math.atan2(y0 - y1, x0 - x1));
            } catch (Exception ex) {
                return lastDegree;
            }
        }


        @SuppressLint("FloatMath")
        private float getFingerSpacing(MotionEvent event) {
            try {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                Log.d("TAG", "getFingerSpacing: " + Math.sqrt((x * x) + (y * y)));
                lastSpacing = (float) Math.sqrt((x * x) + (y * y));
                return (float) Math.sqrt((x * x) + (y * y));
            } catch (Exception e) {
                return lastSpacing;
            }
        }

        /**
         * Writes the halfway point between the first two pointers into the given point, used as
         * the pinch scale pivot.
         */
        private void computeMidPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2.0F, y / 2.0F);
        }
    }

    private Toolbar eraser_toolbar;
    private LinearLayout imgRedo;
    private LinearLayout imgUndo;
    private LinearLayout imgStroke;
    private LinearLayout imgErase;
    private LinearLayout imgRepair;
    private LinearLayout imgZoom;
    private LinearLayout seek1_linearlayout;

    private ImageView image_redo;
    private ImageView image_undo;
    private ImageView txt_undo;
    private TextView txt_redo;
    private ImageView image_erase;
    private ImageView image_repair;
    private TextView txt_repair;
    private ImageView image_zoom;
    private ImageView txt_zoom;
    private ImageView txt_erase;

    /**
     * Strokes currently applied to resultBitmap, oldest first; the view replays this list in
     * reErase.
     */
    ArrayList<MyBean> eraseHistory = new ArrayList<MyBean>();
    /**
     * Strokes removed by undo, newest last; cleared whenever a new stroke begins.
     */
    ArrayList<MyBean> redoHistory = new ArrayList<MyBean>();
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        activity = this;

        init();

        click();

        mInterstitialAd = new InterstitialAd(getApplication());

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Replaces init's defaults: no cursor offset, a 100 pixel brush with radius 50 to match,
        // and both seek bars hidden.
        drawImg.cursorOffset = 0;
        seek1.setVisibility(View.GONE);
        seek2.setVisibility(View.GONE);
        drawImg.brushPaint.setStrokeWidth(100.0f);
        drawImg.brushRadius = 50.0f;
        drawImg.invalidate();

    }

    private void click() {
        eraser_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Shows the size and offset bars, highlights erase and enters erase mode.
        imgErase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                seek1.setVisibility(View.VISIBLE);
                seek1_linearlayout.setBackgroundColor(ContextCompat.getColor(EraserActivity.this, android.R.color.transparent));
                seek2.setVisibility(View.VISIBLE);
                setColor();
                image_erase.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                txt_erase.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                drawImg.eraser();

                // imageMatrix may have been panned or zoomed since inverseMatrix was last set, so
                // it is inverted again; the guard skips this until a bitmap is laid out.
                if(drawImg.isToggle() && (drawImg.resultBitmap != null)){
                    drawImg.imageMatrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        imgUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // INVISIBLE keeps seek1's space in the layout while GONE removes seek2's.
                seek1.setVisibility(View.INVISIBLE);
                seek2.setVisibility(View.GONE);
                seek1_linearlayout.setBackgroundColor(ContextCompat.getColor(EraserActivity.this, android.R.color.transparent));
                setColor();
                image_undo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                txt_undo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                drawImg.undo();
                if(drawImg.isToggle() && (drawImg.resultBitmap != null)){
                    drawImg.imageMatrix.invert(drawImg.inverseMatrix);
                }
            }
        });

        imgRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor();
                image_redo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                txt_redo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                drawImg.redo();
                if(drawImg.isToggle() && (drawImg.resultBitmap != null)){
                    drawImg.imageMatrix.invert(drawImg.inverseMatrix);
                }
            }
        });


        imgRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor();
                image_repair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                txt_repair.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                drawImg.repair();
                if(drawImg.isToggle() && (drawImg.resultBitmap != null)){
                    drawImg.imageMatrix.invert(drawImg.inverseMatrix);
                }
            }
        });

        imgZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seek1.setVisibility(View.INVISIBLE);
                seek2.setVisibility(View.GONE);
                seek1_linearlayout.setBackgroundColor(ContextCompat.getColor(EraserActivity.this, android.R.color.transparent));
                setColor();
                image_zoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                txt_zoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                drawImg.zoom();
                if(drawImg.isToggle() && (drawImg.resultBitmap != null)){
                    drawImg.imageMatrix.invert(drawImg.inverseMatrix);
                }
            }
        });

        seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the stroke width and half of it as the radius, e.g.
                // 60 gives width 60 and radius 30; values of 25 or less leave the brush as it was.
                if (progress > 25) {
                    drawImg.brushPaint.setStrokeWidth(progress);
                    drawImg.brushRadius = progress * 1.0f / 2.0f;
                }
                drawImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Doubles the progress into the cursor offset, e.g. 70 gives 140 pixels.
                drawImg.cursorOffset = progress * 2;
                drawImg.invalidate();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Must run before click, since the listeners use the views and drawImg found here.
     */
    private void init() {
        getIntent().getExtras();
        // The input bitmap comes from a static field filled elsewhere, not from the intent.
        bmp = Constant.bitmap;

        eraser_toolbar = findViewById(R.id.eraser_toolbar);
        setSupportActionBar(eraser_toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Eraser");


        imgErase = findViewById(R.id.imgErase);
        imgRedo = findViewById(R.id.redo);
        imgUndo = findViewById(R.id.undo);

        imgRepair = findViewById(R.id.imgRepair);
        imgZoom = findViewById(R.id.imgZoom);
        seek1_linearlayout = findViewById(R.id.seek1_linearlayout);

        image_erase = findViewById(R.id.image_erase);
        image_redo = findViewById(R.id.image_redo);
        image_undo = findViewById(R.id.image_undo);
        image_repair = findViewById(R.id.image_repair);
        image_zoom = findViewById(R.id.image_zoom);
        txt_erase = findViewById(R.id.txt_erase);
        txt_redo = findViewById(R.id.txt_redo);
        txt_undo = findViewById(R.id.txt_undo);
        txt_repair = findViewById(R.id.txt_repair);
        txt_zoom = findViewById(R.id.txt_zoom);


        seek1 = findViewById(R.id.seek1);
        seek2 = findViewById(R.id.seek2);
        // These run before click attaches the seek bar listeners, so they only move the thumbs and
        // do not touch the brush.
        seek1.setProgress(100);
        seek2.setProgress(70);

        ln1 = findViewById(R.id.ln1);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // The view gets a direct reference to this activity so it can reach the two history lists.
        drawImg = new EraserView(EraserActivity.this, getApplicationContext(), bmp);

        ln1.addView(drawImg, p);

        setColor();
        image_zoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        // Starts in zoom mode with the zoom button highlighted.
        drawImg.zoom();

    }

    /**
     * Resets every button icon to the neutral tint and every label to white, so callers then
     * highlight only the chosen one.
     */
    public void setColor() {
        Log.d("TAG", "setColor: " + image_erase);
        image_erase.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tint_color));
        image_zoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tint_color));
        image_repair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tint_color));
        image_redo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tint_color));
        image_undo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tint_color));
        txt_erase.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        txt_undo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        txt_redo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        txt_zoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        txt_repair.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.eraser_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.reset) {
            drawImg.reset();
        } else if (id == R.id.apply) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        super.onAdClosed();

                        // Result is stored for the next screen; flagImage decides which slot
                        // receives it. For "male" or "female" this screen closes, and any other
                        // value opens the image screen instead.
                        Constant.bitmap = drawImg.resultBitmap;
                        if (CropActivity.flagImage.equals("male")) {
                            Show_Image_Activity.male = drawImg.resultBitmap;
                            finish();

                        } else if (CropActivity.flagImage.equals("female")) {
                            Show_Image_Activity.female = drawImg.resultBitmap;
                            finish();

                        } else {
                            Show_Image_Activity.male = drawImg.resultBitmap;
                            Intent intent1 = new Intent(EraserActivity.this, Show_Image_Activity.class);
                            startActivity(intent1);
                        }
                    }
                });
                mInterstitialAd.show();
            } else {
                // Same delivery as in onAdClosed, done at once because no ad has loaded.
                Constant.bitmap = drawImg.resultBitmap;
                if (CropActivity.flagImage.equals("male")) {
                    Show_Image_Activity.male = drawImg.resultBitmap;
                    finish();

                } else if (CropActivity.flagImage.equals("female")) {
                    Show_Image_Activity.female = drawImg.resultBitmap;
                    finish();

                } else {
                    Show_Image_Activity.male = drawImg.resultBitmap;
                    Intent intent1 = new Intent(EraserActivity.this, Show_Image_Activity.class);
                    startActivity(intent1);
                }
            }
        }
        return true;
    }
}
