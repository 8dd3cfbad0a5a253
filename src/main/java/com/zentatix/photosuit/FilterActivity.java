/*
 * Lets the user lay a filter overlay over the edited image and save the result. onCreate shows the
 * static bitmap Show_Image_Activity.finalImage, starts loading an interstitial ad and fills a
 * horizontal strip with one rounded thumbnail for each entry of Collection.filterIcon. Tapping a
 * thumbnail loads the matching Collection.filtersPanel image into filterImage with Picasso.
 * saveclick runs savelayout, which writes the relativeLay layout as a JPEG and records its path in
 * pathvariable, then passes that path to ShareActivity, waiting for the ad to be dismissed when
 * one is loaded.
 */
package com.zentatix.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.zentatix.photosuit.ImageEditor.Show_Image_Activity;
import com.zentatix.photosuit.ImageEditor.ToolBarClass.Collection;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class FilterActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView imageView;
    ImageView filterImage;
    RelativeLayout rl;
    LinearLayout horizontalLinearLayout;
    String pathvariable="";
    Bitmap bmp;
    private Uri bmpUri;
    /**
     * Created and loaded in onCreate and reloaded after each dismissal, so a later save click can
     * find a loaded ad to show.
     */
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filter);
        // Loading starts as soon as the screen opens so the ad has time to be ready before the
        // user taps save.
        interstitialAd = new InterstitialAd(this, getString(R.string.facebookAdid));
        interstitialAd.loadAd();
        getIntent().getByteArrayExtra("image");
        imageView= findViewById(R.id.imageView);
        // The edited bitmap comes from a static field, so Show_Image_Activity.finalImage must
        // already be set when this activity starts.
        imageView.setImageBitmap(Show_Image_Activity.finalImage);
        rl= findViewById(R.id.relativeLay);
        filterImage= findViewById(R.id.filterImage);
        horizontalLinearLayout= findViewById(R.id.horizontalLinearLayout);
        showFrames();
    }
    private void showFrames() {
        // Sizes are given in dp and scaled by density; at density 2.0 each thumbnail is 120 by 120
        // pixels with 14 pixel side margins and a 16 pixel corner radius.
        final float scale = getResources().getDisplayMetrics().density;
        // One params object is shared by every thumbnail, so all of them get the same size, weight
        // and margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (60 * scale), (int) (60 * scale), 17.0f);
        int pad=(int) (7 * scale);
        params.setMargins(pad,0,pad,0);
        // Clearing the strip first means a second call rebuilds the thumbnails rather than adding
        // a duplicate set.
        horizontalLinearLayout.removeAllViews();
        for (int i = 0; i < Collection.filterIcon.length; i++) {
            RoundedImageView img = new RoundedImageView(FilterActivity.this);
            img.setLayoutParams(params);
            img.setRadius((int) (8 * scale));
            // The view id is the loop index, which onClick uses to pick the overlay, so
            // filtersPanel needs an entry at every index that filterIcon has.
            img.setId(i);
            img.setPadding(5, 5, 5, 5);
            img.setSquare(true);
            img.setOnClickListener(FilterActivity.this);
            img.setImageResource(Collection.filterIcon[i]);
            horizontalLinearLayout.addView(img);
        }
    }

    @Override
    public void onClick(View v) {
        // Picasso loads the overlay asynchronously into filterImage, replacing whatever the
        // previous tap loaded.
        Picasso.with(this)
                .load(Collection.filtersPanel[v.getId()])
                .into(filterImage);
    }
    private void savelayout() {
        // The drawing cache renders relativeLay as it is currently shown, so the saved JPEG holds
        // exactly what that layout displays.
        rl.setDrawingCacheEnabled(true);
        Bitmap b = rl.getDrawingCache();
        // Mounted external storage gets the public Pictures folder, where GalleryActivity looks;
        // otherwise the photo goes to an app-private folder.
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            OutputStream fOutputStream = null;
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File file = new File(path + "/" + getResources().getString(R.string.app_name));
            file.mkdirs();
            // The file name is a random number from 0 to 9999, for example 4821.jpg.
            String photoName = new Random().nextInt(10000) + ".jpg";
            File saveFile = new File(file, photoName);
            // Set before writing, and emptied again when the write fails.
            pathvariable = saveFile.getPath();
            Log.i("Path of saved image.", pathvariable);
            System.err.print("Path of saved image." + pathvariable);
            try {
                fOutputStream = new FileOutputStream(saveFile);
                // compress reports failure by returning false rather than throwing, so this turns
                // it into an exception to reach the shared failure handling below.
                if (!b.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream)) {
                    throw new IOException("JPEG not written");
                }
                fOutputStream.flush();
                Toast.makeText(getApplicationContext(), "Photo Saved to gallery", Toast.LENGTH_SHORT).show();
                fOutputStream.close();
                bmpUri = Uri.fromFile(saveFile);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
                Log.e("Exception", e.toString());
                try {
                    // The stream may have been opened before the failure, so it is closed here and
                    // any error while closing is ignored.
                    if (fOutputStream != null) fOutputStream.close();
                } catch (IOException ignored) {
                }
                pathvariable = "";
                return;
            }

            // Only runs after a successful write; the scan adds the file to the media store so
            // gallery apps can list it, and the callback only logs the result.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{pathvariable}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("MediaScanner", "Scanned " + path + ":");
                            Log.i("MediaScanner", "-> uri=" + uri);
                        }
                    });
        } else {
            // App-private files folder used when external storage is not mounted; the write,
            // failure handling and scan below match the branch above.
            File file = new File(getFilesDir() + "/" + "PipMagicPhotoFrames");
            file.mkdirs();
            String photoName = new Random().nextInt(10000) + ".jpg";
            File saveFile = new File(file, photoName);
            pathvariable = saveFile.getPath();
            Log.i("Path of saved image.", pathvariable);
            System.err.print("Path of saved image." + pathvariable);
            OutputStream fOutputStream = null;
            try {
                fOutputStream = new FileOutputStream(saveFile);
                if (!b.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream)) {
                    throw new IOException("JPEG not written");
                }
                fOutputStream.flush();
                Toast.makeText(getApplicationContext(), "Photo Saved to gallery", Toast.LENGTH_SHORT).show();
                fOutputStream.close();
                bmpUri = Uri.fromFile(saveFile);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
                Log.e("Exception", e.toString());
                try {
                    if (fOutputStream != null) fOutputStream.close();
                } catch (IOException ignored) {
                }
                pathvariable = "";
                return;
            }
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{pathvariable}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("MediaScanner", "Scanned " + path + ":");
                            Log.i("MediaScanner", "-> uri=" + uri);
                        }
                    });
        }

    }

    /**
     * With a loaded interstitial, saving and navigation wait until it is dismissed; otherwise they
     * run at once. Either way savelayout runs first because it sets pathvariable, left empty when
     * the photo could not be written, and then the share screen does not open.
     */
    public void saveclick(View view) {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    // Loading the next ad here lets a later save click show another one.
                    interstitialAd.loadAd();
                    savelayout();
                    if (pathvariable.isEmpty()) return;
                    Intent intent = new Intent(FilterActivity.this, ShareActivity.class);
                    intent.putExtra("path", pathvariable);
                    startActivity(intent);
                }
            });
            interstitialAd.show();
        } else {
            savelayout();
            if (pathvariable.isEmpty()) return;
            Intent intent = new Intent(FilterActivity.this, ShareActivity.class);
            intent.putExtra("path", pathvariable);
            startActivity(intent);
        }
    }
}
