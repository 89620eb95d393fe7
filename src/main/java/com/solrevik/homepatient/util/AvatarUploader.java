package com.solrevik.homepatient.util;

import com.solrevik.homepatient.HomePatientApplication;
import com.solrevik.homepatient.R;

/**
 * The image host: uploaded images are served under uploadUrl + their relative path.
 */
public class AvatarUploader {

    public static String uploadUrl = HomePatientApplication.getContext().getString(R.string.base_url) + "images/";
}
