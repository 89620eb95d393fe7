/*
 * Converts a bitmap to Base64 text of its JPEG encoding at quality 80, and back. A round trip
 * loses detail, because JPEG is lossy.
 */
package com.solrevik.homepatient.seehealth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * A picture as Base64 JPEG text and back.
 */
public class BitmapBase64 {
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP gives a single line. The DEFAULT decode below accepts both wrapped and unwrapped
        // text.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap decodeBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
