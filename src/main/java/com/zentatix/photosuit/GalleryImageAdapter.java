/*
 * Supplies grid cells from two parallel arrays, one of file paths and one of file names. Each
 * getView call inflates a new gallery_grid_item, loads the image file at that index with Glide,
 * and shows the name and path as text. Both of Glide's caches are turned off for these loads, so
 * every bind reads the file from storage again.
 */
package com.zentatix.photosuit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GalleryImageAdapter extends BaseAdapter {

    private Context context;
    private String[] filepath;
    private String[] filename;
    ViewHolderItem viewHolder;

    public GalleryImageAdapter(Context c, String[] FilePath, String[] FileName) {
        context = c;
        filepath = FilePath;
        filename = FileName;
    }

    /**
     * Holds the three child views of a cell; it is attached to the cell as its tag.
     */
    static class ViewHolderItem {
        ImageView imageView;
        TextView txt_name,txt_path;
    }

    @Override
    public int getCount() {
        // The count comes from the path array, so the name array must be at least as long.
        return filepath.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; callers index the path array directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder = new ViewHolderItem();
        View v = vi.inflate(R.layout.gallery_grid_item, null);
        viewHolder.imageView = v.findViewById(R.id.img_theme);
        viewHolder.txt_name=v.findViewById(R.id.txt_name);
        viewHolder.txt_path=v.findViewById(R.id.txt_path);
        v.setTag(viewHolder);
        // The plain path gets a file scheme prefix so Glide loads it as a local file.
        Glide.with(context)
                .load("file://" + filepath[position])
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(viewHolder.imageView);
        viewHolder.txt_name.setText(filename[position]);
        viewHolder.txt_path.setText(filepath[position]);
        // Makes each cell fill the width and height its grid column gives it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
        return v;
    }
}
