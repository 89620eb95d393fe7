/*
 * A photo that either holds a bitmap set directly or holds a file path that is decoded on the
 * first getBitmap and cached.
 */
package com.solrevik.homepatient.seehealth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One photo: a picture in memory, or an image file of the device read when first needed.
 */
public class PhotoItem {
    private Bitmap bitmap;
    private String path;

    public PhotoItem() {
    }

    /**
     * Package-private, so path-backed items come from this package, as in AlbumManager.
     */
    PhotoItem(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's dimensions.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // A 4000 by 3000 image gives max(5, 2) = 5; the decoder rounds that down to 4, which
            // yields 1000 by 750. Images within 720 by 1280 use 1.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth / 720, options.outHeight / 1280));
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    /**
     * Replaces the cached bitmap. Setting null on a path-backed item makes the next getBitmap
     * decode the file again.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
