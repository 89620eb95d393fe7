/*
 * Builds paths under the external storage root for the app's folder, its download folder and a
 * crash log file. Nothing here creates the directories.
 */
package com.solrevik.homepatient.util;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

    public static String getSolrevikDirectory() {
        // /storage/emulated/0/hofonhealth/
        File file = new File(getExternalStorageRoot(), "hofonhealth");
        // Directory paths end with a separator, so callers can append a file name directly.
        return file.getAbsolutePath() + File.separator;
    }

    public static String getDownloadDirectory() {
        // /storage/emulated/0/hofonhealth/download/
        File file = new File(getSolrevikDirectory(), "download");
        return file.getAbsolutePath() + File.separator;
    }

    public static String getExternalStorageRoot() {
        return Environment
                .getExternalStorageDirectory()
                .getAbsolutePath();
    }

    /**
     * Computed once at class initialisation and placed directly in the storage root rather than in
     * the app folder.
     */
    public static final String CRASH_LOG_FILE = getExternalStorageRoot()
            + File.separator + "SolrevikUncaughtException.log";


}
