// Stand-in for the UpYun upload SDK (com.upyun.library): sends a file to the image host (the
// replacement server's upload route) on a background thread and reports on the main thread.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadEngine {

    private static final UploadEngine instance = new UploadEngine();

    public static UploadEngine getInstance() {
        return instance;
    }

    /** PUTs the file's bytes to url. */
    public void upload(final String url, final File file, final UpCompleteListener completeListener,
                       final UpProgressListener progressListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String result;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    long length = file.length(), written = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            written += n;
                            if (progressListener != null)
                                progressListener.onRequestProgress(written, length);
                        }
                    }
                    int code = connection.getResponseCode();
                    ok = code == 200;
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
                        for (int n; in != null && (n = in.read(buffer)) > 0; )
                            answer.write(buffer, 0, n);
                    }
                    result = answer.toString("UTF-8");
                } catch (Exception e) {
                    result = String.valueOf(e);
                }
                final boolean success = ok;
                final String message = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (completeListener != null)
                            completeListener.onComplete(success, message);
                    }
                });
            }
        }).start();
    }
}
