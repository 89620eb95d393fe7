package com.solrevik.homepatient.util;

import com.solrevik.homepatient.HomePatientApplication;
import com.solrevik.homepatient.R;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.UUID;

/**
 * The image host: uploaded images are served under uploadUrl + their relative path.
 */
public class AvatarUploader {

    public static String uploadUrl = HomePatientApplication.getContext().getString(R.string.base_url) + "images/";
    private static AvatarUploader instance;

    public static synchronized AvatarUploader getInstance() {
        if (instance == null)
            instance = new AvatarUploader();
        return instance;
    }

    /**
     * Starts uploading the file and returns at once the relative path it will have on the host;
     * the end of the upload is reported to completeListener on the main thread.
     */
    public String uploadAvatar(File file, UpCompleteListener completeListener, UpProgressListener progressListener) {
        String name = file.getName();
        String path = "avatar/" + UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        UploadEngine.getInstance().upload(uploadUrl + path, file, completeListener, progressListener);
        return path;
    }
}
