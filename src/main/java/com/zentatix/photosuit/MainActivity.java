/*
 * Starts the app's two flows. The edit button opens the system image picker, and the result
 * handler decodes the picked content, stores the bitmap in Constant.bitmap and opens the eraser,
 * which reads it from there. The gallery button opens the saved-photos screen directly.
 */
package com.zentatix.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zentatix.photosuit.ImageEraser.EraserActivity;
import com.zentatix.photosuit.ImageEraser.utils.Constant;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: picks a photo for the eraser, or opens the gallery of saved photos.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The request code that onActivityResult matches to recognise the picker's result.
     */
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void startclick(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    public void galleryclick(View view) {
        startActivity(new Intent(this, GalleryActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, is ignored and leaves Constant.bitmap as
        // it was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // Decodes the picked image itself, as MediaStore.Images.Media.getBitmap does.
            Bitmap bitmap = null;
            // try-with-resources closes the stream even when decoding fails; an IOException, such
            // as a missing file, is logged and leaves bitmap null.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream returns null when the data is not a decodable image, which leads to
                // the same toast.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e("MainActivity", e.toString());
            }
            if (bitmap == null) {
                Toast.makeText(this, "Could not load the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            // Set only after a successful decode, so a failed pick never replaces an earlier
            // bitmap.
            Constant.bitmap = bitmap;
            startActivity(new Intent(this, EraserActivity.class));
        }
    }
}
