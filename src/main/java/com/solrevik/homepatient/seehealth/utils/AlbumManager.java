/*
 * Process-wide singleton that queries the media store for external images, newest first, and
 * groups them into ContentGroups by bucket display name. The list is cached until a refresh is
 * asked for. init must be given a Context before the first getAlbums, because the query uses it.
 */
package com.solrevik.homepatient.seehealth.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures grouped by album, read from the media store.
 */
public class AlbumManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AlbumManager instance;
    /**
     * Kept for later queries; if an Activity is passed in, the singleton keeps it referenced.
     */
    private Context context;
    private List<ContentGroup> albums;

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** The albums, read again when {@code refresh} is true or when not read yet. */
    public List<ContentGroup> getAlbums(boolean refresh) {
        if (albums != null && !refresh) {
            return albums;
        }
        // Insertion order is kept. Because rows arrive newest first, the album with the most
        // recent picture comes first, and each album lists its pictures newest first.
        Map<String, ContentGroup> groups = new LinkedHashMap<String, ContentGroup>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list, and that empty list is cached.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is the file path and 1 is the bucket
                // name. A null bucket name collects into one group keyed null.
                String bucket = cursor.getString(1);
                ContentGroup group = groups.get(bucket);
                if (group == null) {
                    group = new ContentGroup();
                    group.name = bucket;
                    groups.put(bucket, group);
                }
                // Stores only the path; decoding waits for getBitmap.
                group.items.add(new PhotoItem(cursor.getString(0)));
            }
            cursor.close();
        }
        // A fresh list on each read, so lists handed out earlier keep their old contents.
        albums = new ArrayList<ContentGroup>(groups.values());
        return albums;
    }
}
