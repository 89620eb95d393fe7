/*
 * Fetches the APK from the given URL on a new thread with OkHttp and streams it into a file named
 * after the version. The stored path is written only after the whole body has been copied and the
 * file closed, so a reader of that preference never sees a partial download. A failed HTTP status
 * leaves no file and no path; an I/O error deletes the partial file.
 */
package com.solrevik.homepatient.retrofit.http;

import android.app.Activity;
import android.content.Context;

import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a new app version in the background and stores the APK's path under
 * PrefKeys.INSTALL_APK_PATH, where the home tab finds it on its next start and installs it.
 */
public class DownloadHelper {

    public static void download(Activity activity, int type, final String url, final String version) {
        // The application context keeps the background thread from holding the activity.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = context.getExternalFilesDir(null);
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // internal files dir is used; version v gives homepatient-v.apk.
                File apk = new File(dir != null ? dir : context.getFilesDir(), "homepatient-" + version + ".apk");
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx answer returns before any file is created.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at the end of the body, ending the copy.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    SpUtils.putString(context, PrefKeys.INSTALL_APK_PATH, apk.getAbsolutePath());
                } catch (IOException e) {
                    // Removes a partly written file; the saved path keeps its earlier value.
                    apk.delete();
                }
            }
        }).start();
    }
}
