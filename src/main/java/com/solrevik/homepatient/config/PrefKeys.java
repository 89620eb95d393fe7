/*
 * Holds the string keys under which the app stores preference values, so every reader and writer
 * of a value uses the same name.
 */
package com.solrevik.homepatient.config;

/**
 * Keys of the values kept in SpUtils.
 */
public class PrefKeys {
    /**
     * Keys are grouped by prefix: user session and profile, the RONG chat login, SIGN details,
     * MANAGER details, then the update-check and install-path keys.
     */
    public static final String CURRENT_USER = "current_user";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_NAME = "user_name";
    public static final String USER_AVATAR = "user_avatar";
    public static final String RONG_CLOUD_TOKEN = "rong_cloud_token";
    public static final String RONG_USER_ID = "rong_user_id";
    public static final String SIGN_NAME = "sign_name";
    public static final String SIGN_PHONE = "sign_phone";
    public static final String SIGN_AVATAR = "sign_avatar";
    public static final String SIGN_TIME = "sign_time";
    public static final String SIGN_TITLE = "sign_title";
    public static final String MANAGER_ID = "manager_id";
    public static final String MANAGER_NAME = "manager_name";
    public static final String CHECKED_UPDATE = "checked_update";
    public static final String INSTALL_APK_PATH = "install_apk_path";
}
