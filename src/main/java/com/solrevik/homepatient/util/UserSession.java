/*
 * Reads, writes and clears the signed-in user's profile fields, which SpUtils keeps in shared
 * preferences under PrefKeys entries, and builds the user object the messaging library needs. Each
 * getter reads one key and returns an empty string when it is unset, so an unset value and one
 * that clearUserInfo blanked look the same.
 */
package com.solrevik.homepatient.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solrevik.homepatient.config.PrefKeys;

import io.rong.imlib.model.UserInfo;

public class UserSession {

    /**
     * Created lazily by getInstance with no locking. The class has no instance fields, so every
     * call goes straight to preferences.
     */
    public static UserSession instance;
    public static String wxAppId = "YOUR_WECHAT_APP_ID";

    public static UserSession getInstance() {
        if (instance == null)
            instance = new UserSession();
        return instance;
    }

    public String getToken(Context context) {
        return SpUtils.getString(context, PrefKeys.USER_TOKEN, "");
    }

    public void saveUserInfo(Context context, String signName, String signPhone, String signTitle,
                             String signAvatar, String signTime) {
        SpUtils.putString(context, PrefKeys.SIGN_NAME, signName);
        SpUtils.putString(context, PrefKeys.SIGN_PHONE, signPhone);
        SpUtils.putString(context, PrefKeys.SIGN_AVATAR, signAvatar);
        SpUtils.putString(context, PrefKeys.SIGN_TIME, signTime);
        SpUtils.putString(context, PrefKeys.SIGN_TITLE, signTitle);
    }

    public String getDoctorName(Context context) {
        return SpUtils.getString(context, PrefKeys.SIGN_NAME, "");
    }

    public String getPhone(Context context) {
        return SpUtils.getString(context, PrefKeys.USER_PHONE, "");
    }

    public String getNickname(Context context) {
        return SpUtils.getString(context, PrefKeys.USER_NAME, "");
    }

    public String getAvatarUrl(Context context) {
        return SpUtils.getString(context, PrefKeys.USER_AVATAR, "");
    }

    public String getDoctorPhone(Context context) {
        return SpUtils.getString(context, PrefKeys.SIGN_PHONE, "");
    }

    public String getDoctorAvatar(Context context) {
        return SpUtils.getString(context, PrefKeys.SIGN_AVATAR, "");
    }

    public String getManagerId(Context context) {
        return SpUtils.getString(context, PrefKeys.MANAGER_ID, "");
    }

    public String getManagerName(Context context) {
        return SpUtils.getString(context, PrefKeys.MANAGER_NAME, "");
    }


    public String getDepartment(Context context) {
        return SpUtils.getString(context, PrefKeys.SIGN_TITLE, "");
    }


    public String getPackageEndTime(Context context) {
        return SpUtils.getString(context, PrefKeys.SIGN_TIME, "");
    }


    public String getRongCloudToken(Context context) {
        return SpUtils.getString(context, PrefKeys.RONG_CLOUD_TOKEN, "");
    }


    public String getUserId(Context context) {
        return SpUtils.getString(context, PrefKeys.CURRENT_USER, "");
    }


    public UserInfo buildUserInfo(Context context) {
        String avatarUrl = getAvatarUrl(context);
        if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.startsWith("http://") && !avatarUrl.startsWith("https://")) {
            String relativeUrl = avatarUrl.replace(AvatarUploader.uploadUrl, "");
            avatarUrl = AvatarUploader.uploadUrl + relativeUrl;
        }
        // When no avatar is stored, Uri.parse receives an empty string, because the prefixing
        // above is skipped for empty values.
        return new UserInfo(getUserId(context), getNickname(context),
                Uri.parse(avatarUrl));
    }

    /**
     * Blanks each key in place rather than removing it, covering the session and messaging
     * identifiers as well as the profile fields.
     */
    public void clearUserInfo(Context context) {
        SpUtils.putString(context, PrefKeys.SIGN_NAME, "");
        SpUtils.putString(context, PrefKeys.SIGN_AVATAR, "");
        SpUtils.putString(context, PrefKeys.SIGN_TIME, "");
        SpUtils.putString(context, PrefKeys.SIGN_PHONE, "");
        SpUtils.putString(context, PrefKeys.SIGN_TITLE, "");
        SpUtils.putString(context, PrefKeys.MANAGER_ID, "");
        SpUtils.putString(context, PrefKeys.USER_TOKEN, "");
        SpUtils.putString(context, PrefKeys.USER_PHONE, "");
        SpUtils.putString(context, PrefKeys.CURRENT_USER, "");
        SpUtils.putString(context, PrefKeys.RONG_CLOUD_TOKEN, "");
        SpUtils.putString(context, PrefKeys.USER_NAME, "");
        SpUtils.putString(context, PrefKeys.USER_AVATAR, "");
        SpUtils.putString(context, PrefKeys.RONG_USER_ID, "");
    }
}
