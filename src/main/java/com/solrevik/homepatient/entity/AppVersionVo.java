package com.solrevik.homepatient.entity;

/**
 * Latest app version from the version check: version name and APK link.
 */
public class AppVersionVo {

    String version;
    String linkUrl;

    public String getVersion() {
        return version;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
