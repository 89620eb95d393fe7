/*
 * Places phone calls once the CALL_PHONE permission is granted. It also keeps a per-install random
 * ID in a file in the app's private files directory; the ID is created once, read back and cached
 * in a static field for the rest of the process.
 */
package com.solrevik.homepatient.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.solrevik.homepatient.callback.PermissionCallback;
import com.solrevik.homepatient.activity.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class PhoneDialer {

    private static final String TAG = PhoneDialer.class.getSimpleName();
    private static String installationId = null;

    public static void callPhone(final Context context, final String phone) {
        if (TextUtils.isEmpty(phone)) return;
        // Only a BaseActivity can run the permission request (request code 99); for any other
        // context nothing happens.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).checkAndRequestPermissions("请求获取拨号权限！", 99, new PermissionCallback() {
                @Override
                public void onPermissionResult(int status) {
                    if (status == PackageManager.PERMISSION_DENIED) return;
                    // Dashes are dropped before dialing, so "010-1234" becomes the URI
                    // tel:0101234.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.replace("-", "")));
                    if (intent != null)
                        context.startActivity(intent);
                }
            }, Manifest.permission.CALL_PHONE);
        }
    }

    public static String getInstallationId(Context context) {
        return loadInstallationId(context);
    }

    /**
     * Synchronized so that two concurrent first calls cannot both generate the file; any I/O
     * failure surfaces as a RuntimeException.
     */
    public synchronized static String loadInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeNewInstallationId(installation);
                installationId = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset; the file holds only the ASCII hex digits
        // written below.
        return new String(bytes);
    }

    private static void writeNewInstallationId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A UUID without its dashes, which is 32 hex characters.
        String id = UUID.randomUUID().toString().replace("-", "");
        out.write(id.getBytes());
        out.close();
    }
}
