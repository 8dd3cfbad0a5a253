/*
 * Displays two bitmaps held in static fields, which other screens fill before this screen starts
 * or while it is paused, and reloads them each time it resumes. Its Next handler snapshots the
 * container layout as it is drawn, stores that copy in a third static field, and opens the filter
 * screen, which takes the picture from there.
 */
package com.zentatix.photosuit.ImageEditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentatix.photosuit.FilterActivity;
import com.zentatix.photosuit.R;

/**
 * Shows the eraser's results side by side. Next captures them as drawn into finalImage and opens
 * FilterActivity.
 */
public class Show_Image_Activity extends AppCompatActivity {
    /**
     * Filled by the eraser's apply; a null leaves its image view empty.
     */
    public static Bitmap male;
    public static Bitmap female;
    public static Bitmap finalImage;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        container = findViewById(R.id.container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The eraser finishes back to this screen with a new male or female picture.
        ((ImageView) findViewById(R.id.male)).setImageBitmap(male);
        ((ImageView) findViewById(R.id.female)).setImageBitmap(female);
    }

    public void nextclick(View view) {
        container.setDrawingCacheEnabled(true);
        // Copies the cache bitmap so that finalImage does not depend on the cache, which is
        // released when caching is turned off on the next line.
        finalImage = Bitmap.createBitmap(container.getDrawingCache());
        container.setDrawingCacheEnabled(false);
        startActivity(new Intent(this, FilterActivity.class));
    }
}
