/*
 * Adapter with no list of its own: it reads the static AlbumActivity.albumList on every call. The
 * grid therefore shows whatever list that field holds when notifyDataSetChanged is called. Each
 * cell shows an album's first picture, or AlbumActivity.emptyBitmap, together with the album name
 * and its picture count.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.AlbumActivity;
import com.solrevik.homepatient.seehealth.utils.ContentGroup;

/**
 * The device's albums: first picture, name and number of pictures of each.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    public PhotoGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid can be bound before the albums are loaded.
        return AlbumActivity.albumList == null ? 0 : AlbumActivity.albumList.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list, which holds when the count above is above zero.
        return AlbumActivity.albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.e_plugin_camera_select_folder, parent, false);
        }
        ContentGroup album = AlbumActivity.albumList.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.file_image);
        // An empty album has no first picture, so the shared placeholder is shown.
        if (album.items.isEmpty()) {
            cover.setImageBitmap(AlbumActivity.emptyBitmap);
        } else {
            // getBitmap decodes the file on first use and caches a subsampled copy.
            cover.setImageBitmap(album.items.get(0).getBitmap());
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(album.name);
        ((TextView) convertView.findViewById(R.id.filenum)).setText("(" + album.items.size() + ")");
        return convertView;
    }
}
