/*
 * Shows the activity_image_editor layout and does nothing else.
 */
package com.zentatix.photosuit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ImageEditorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
    }
}
