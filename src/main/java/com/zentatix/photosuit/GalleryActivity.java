/*
 * Shows the JPEGs found in the app's folder under the public Pictures directory as a grid, or a
 * placeholder image when there are none. setgrid reads the folder into parallel path and name
 * arrays, sorts them and hands them to a new GalleryImageAdapter; it runs once in onCreate and
 * again after each deletion. A tap opens ShareActivity with both arrays, the tapped path and its
 * index, while a long press asks for confirmation, deletes the file and rebuilds the grid. A
 * banner ad is requested only when a network connection is active or being made.
 */
package com.zentatix.photosuit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class GalleryActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView imageView;
    LinearLayout layout;
    File file;
    GridView gallery_grid;
    public static final String A2 = "e58461";
    private AdView mAdView;
    private File[] listFile;
    private String[] FilePathStrings;
    private String[] FileNameStrings;
    GalleryImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, which is why it
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        toolbar = findViewById(R.id.tool_bar);
        imageView = findViewById(R.id.imageview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gallery");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tints the back arrow white so it shows on the toolbar.
        Drawable upArrow = getResources().getDrawable(R.drawable.left);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // Must run before setgrid, which uses gallery_grid.
        initilizeVariable();
        showBannerAd();

        // Any exception while building the grid or attaching its listeners falls back to the
        // placeholder image with the grid hidden.
        try {
            setgrid();
            gallery_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                    intent.putExtra("FilePathStrings", FilePathStrings);
                    intent.putExtra("FileNameStrings", FileNameStrings);
                    // position indexes the sorted path array, the same order the adapter shows, so
                    // the tapped cell and the passed path match.
                    intent.putExtra("path", FilePathStrings[position]);
                    intent.putExtra("current", position);
                    startActivity(intent);
                }
            });
            gallery_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    AlertDialog.Builder b = new AlertDialog.Builder(GalleryActivity.this).setMessage("Are your sure delete this item?")
                            .setTitle("").setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // position refers to the arrays as they were when the
                                        // dialog opened; setgrid then rebuilds the arrays and the
                                        // adapter from the folder.
                                        File files = new File(FilePathStrings[position]);
                                        files.delete();
                                        setgrid();
                                    } catch (Exception e) {
                                        // A failed delete or rebuild leaves only the placeholder
                                        // visible.
                                        imageView.setVisibility(View.VISIBLE);
                                        gallery_grid.setVisibility(View.GONE);
                                    }
                                }
                            }).setNegativeButton("no", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    b.show();
                    return true;
                }
            });
        } catch (Exception e) {
            imageView.setVisibility(View.VISIBLE);
            gallery_grid.setVisibility(View.GONE);
        }
    }

    private void setgrid() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(GalleryActivity.this,
                    "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            file = new File(path + "/" + getResources().getString(R.string.app_name));
            file.mkdirs();
        }
        if (file.isDirectory()) {
            // Every entry in the folder is listed, whether or not it is a JPEG.
            listFile = file.listFiles();

            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];

            for (int i = 0; i < listFile.length; i++) {
                FilePathStrings[i] = listFile[i].getAbsolutePath();
                FileNameStrings[i] = listFile[i].getName();
                Log.i("path", "" + FilePathStrings[i]);
                Log.i("path", "" + FileNameStrings[i]);
            }
        }

        // An empty folder swaps the grid for the placeholder image.
        if (listFile.length > 0) {
            imageView.setVisibility(View.GONE);
            gallery_grid.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            gallery_grid.setVisibility(View.GONE);
        }
        // Paths are sorted as strings in descending order, so 9.jpg comes before 42.jpg, which
        // comes before 100.jpg, because the first differing characters compare 9 over 4 over 1.
        Arrays.sort(FilePathStrings, Collections.<String>reverseOrder());
        // keep the names in the same order as the sorted paths
        for (int i = 0; i < FilePathStrings.length; i++) {
            FileNameStrings[i] = new File(FilePathStrings[i]).getName();
        }
        // A new adapter is built on every call so the grid reflects the current arrays.
        adapter = new GalleryImageAdapter(getApplicationContext(), FilePathStrings, FileNameStrings);
        gallery_grid.setAdapter(adapter);
    }

    private void initilizeVariable() {
        layout = findViewById(R.id.BannerAd);
        gallery_grid = findViewById(R.id.gallery_grid_view);
    }

    //Function called on Item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen; the call still falls through to the superclass
        // handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Offline, the banner is hidden and no ad request is made.
     */
    private void showBannerAd() {
        mAdView = findViewById(R.id.adView);
        if (isOnline() == true) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

}
