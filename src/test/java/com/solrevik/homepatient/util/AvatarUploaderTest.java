/*
 * Uploads a small byte array as a .png file through AvatarUploader to the test server and pumps
 * the main looper until the listener reports. It then reads back uploadUrl plus the returned path
 * and checks the bytes round-trip unchanged.
 */
package com.solrevik.homepatient.util;

import com.solrevik.homepatient.AppTestRunner;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrevik.homepatient.TestServer;
import com.upyun.library.listener.UpCompleteListener;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class AvatarUploaderTest {

    @Test
    public void uploadedImageIsServedBackUnderTheReturnedPath() throws Exception {
        TestServer.get();
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), image);
        // done[0] records that the callback ran and done[1] its success flag. An array is used so
        // the anonymous listener can write them.
        final boolean[] done = new boolean[2];
        // The path is returned at once, before the upload completes.
        String path = AvatarUploader.getInstance().uploadAvatar(file, new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                done[0] = true;
                done[1] = isSuccess;
            }
        }, null);
        // This gives at most 250 rounds of 20 ms, about 5 s. Idling the main looper lets callbacks
        // posted there run.
        for (int i = 0; i < 250 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("upload reported success", done[1]);
        assertTrue(path.endsWith(".png"));

        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = new URL(AvatarUploader.uploadUrl + path).openStream()) {
            byte[] buffer = new byte[256];
            // read gives -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; )
                served.write(buffer, 0, n);
        }
        assertArrayEquals(image, served.toByteArray());
    }
}
