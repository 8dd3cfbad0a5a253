/*
 * Reads a file path from the launching intent and shows the decoded image. The share button sends
 * that same file to a system chooser as a JPEG stream.
 */
package com.zentatix.photosuit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the photo at the "path" extra and shares it with other apps.
 */
public class ShareActivity extends AppCompatActivity {
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.imageView)).setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void shareclick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        // The stream is the file shown on screen, addressed by a file URI built from the same
        // path.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(share, "Share"));
    }
}
