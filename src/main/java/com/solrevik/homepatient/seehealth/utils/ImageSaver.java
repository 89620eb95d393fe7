package com.solrevik.homepatient.seehealth.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a JPEG file named as asked in the app's photo folder.
 */
public class ImageSaver {
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "my");
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
